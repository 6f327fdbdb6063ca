/*
 * Takes the url field from a Retrofit response's data and passes it to the caller's lambda. A
 * failed call, which also prints its stack trace, missing data or a null url gives null.
 */
package app.media.parse

import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseUrlBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UrlFieldCallback(val callback: (String?) -> Unit): Callback<JsonData<MediaPlayEpisodeUrlParseUrlBean>> {
    override fun onFailure(call: Call<JsonData<MediaPlayEpisodeUrlParseUrlBean>>, t: Throwable) {
        t.printStackTrace()
        callback(null)
    }
    override fun onResponse(call: Call<JsonData<MediaPlayEpisodeUrlParseUrlBean>>, response: Response<JsonData<MediaPlayEpisodeUrlParseUrlBean>>) {
        val data = response.body()?.data
        if (data == null) {
            callback(null)
            return
        }
        // An exception thrown while the url is read is turned into a null result instead of
        // leaving onResponse.
        try {
            if (data.url == null) {
                callback(null)
                return
            }
            callback(data.url!!)
        } catch (e: Exception) {
            callback(null)
        }
    }
}
