/*
 * Turns a Retrofit response that carries a list of resolution entries into a JSON string for the
 * caller's lambda, so the caller gets the whole list rather than a single url. A failed call, a
 * missing body or data, or an empty list gives null, and a failed call also prints its stack trace
 * first.
 */
package app.media.parse

import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseResolutionBean
import json.JsonHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResolutionListJsonCallback(val callback: (String?) -> Unit): Callback<JsonData<ArrayList<MediaPlayEpisodeUrlParseResolutionBean>>> {
    override fun onFailure(call: Call<JsonData<ArrayList<MediaPlayEpisodeUrlParseResolutionBean>>>, t: Throwable) {
        t.printStackTrace()
        callback(null)
    }
    override fun onResponse(call: Call<JsonData<ArrayList<MediaPlayEpisodeUrlParseResolutionBean>>>, response: Response<JsonData<ArrayList<MediaPlayEpisodeUrlParseResolutionBean>>>) {
        val data = response.body()?.data
        if (data == null) {
            callback(null)
            return
        }
        if (data.size <= 0) {
            callback(null)
            return
        }
        callback(JsonHelper.JsonCodec.gsonBuilder().create().toJson(data))
    }
}
