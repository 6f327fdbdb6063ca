/*
 * Passes a Retrofit RR parse response to the caller's lambda as JSON. Unlike the url-only
 * callbacks, it serializes the whole envelope and not just its data. When data is missing, it
 * records the envelope's message, or an empty string if there is none, and gives null. A failed
 * call gives null without printing anything.
 */
package app.media.parse

import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseRRBean
import json.JsonHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RrBeanCallback(val callback: (String?) -> Unit): Callback<JsonData<MediaPlayEpisodeUrlParseRRBean>> {
    override fun onFailure(call: Call<JsonData<MediaPlayEpisodeUrlParseRRBean>>, t: Throwable) {
        callback(null)
    }
    override fun onResponse(call: Call<JsonData<MediaPlayEpisodeUrlParseRRBean>>, response: Response<JsonData<MediaPlayEpisodeUrlParseRRBean>>) {
        val jsonData = response.body()
        val data = jsonData?.data
        if (data == null) {
            try {
                AppConfig.setPlayErrorMsg(jsonData?.msg ?: "")
            } catch (e: Exception) {
            }
            callback(null)
            return
        }
        callback(JsonHelper.JsonCodec.toJsonString(jsonData))
    }
}
