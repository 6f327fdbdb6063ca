/*
 * Turns a Retrofit episode-url parse response into one nullable string for the caller's lambda. A
 * failed call, a missing body or data, or an empty list gives null. Otherwise the lambda gets the
 * url of the first list entry.
 */
package app.media.parse

import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseDataBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EpisodeUrlDataCallback(val callback: (String?) -> Unit): Callback<JsonData<MediaPlayEpisodeUrlParseDataBean>> {
    override fun onFailure(call: Call<JsonData<MediaPlayEpisodeUrlParseDataBean>>, t: Throwable) {
        t.printStackTrace()
        callback(null)
    }
    override fun onResponse(call: Call<JsonData<MediaPlayEpisodeUrlParseDataBean>>, response: Response<JsonData<MediaPlayEpisodeUrlParseDataBean>>) {
        val data = response.body()?.data
        if (data == null) {
            callback(null)
            return
        }
        // Only the first entry is used, and any later entries are ignored.
        if (data.list.size <= 0) {
            callback(null)
            return
        }
        val item = data.list[0]
        callback(item.url)
    }
}
