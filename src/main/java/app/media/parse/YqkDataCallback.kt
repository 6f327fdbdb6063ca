/*
 * Unwraps a doubly nested Retrofit response and passes the inner data to the caller's lambda as
 * JSON. If the outer data is missing, it records the envelope's message, or an empty string,
 * before giving null. An inner code other than 200 gives null without recording anything.
 */
package app.media.parse

import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseDataBean
import json.JsonHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class YqkDataCallback(val callback: (String?) -> Unit): Callback<JsonData<MediaPlayEpisodeUrlParseDataBean>> {
    override fun onFailure(call: Call<JsonData<MediaPlayEpisodeUrlParseDataBean>>, t: Throwable) {
        t.printStackTrace()
        callback(null)
    }
    override fun onResponse(call: Call<JsonData<MediaPlayEpisodeUrlParseDataBean>>, response: Response<JsonData<MediaPlayEpisodeUrlParseDataBean>>) {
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
        // For example, an inner code of 404 gives null even when inner data is present.
        if (data.code != 200) {
            callback(null)
            return
        }

        callback(JsonHelper.JsonCodec.toJsonString(data.data))
    }
}
