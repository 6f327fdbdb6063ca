/*
 * Serializes the data of a Retrofit response to JSON with JsonCodec and passes it on when the body
 * and data are present and code equals 1, and passes null otherwise. A transport failure also
 * prints its stack trace before null is reported.
 */
package app.media.parse

import json.JsonHelper.JsonCodec
import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseYQKBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class YqkParseCallback internal constructor(
    private val callback: (String?) -> Unit,
) : Callback<JsonData<MediaPlayEpisodeUrlParseYQKBean>> {
    override fun onFailure(call: Call<JsonData<MediaPlayEpisodeUrlParseYQKBean>>, t: Throwable) {
        t.printStackTrace()
        this.callback.invoke(null)
    }

    override fun onResponse(
        call: Call<JsonData<MediaPlayEpisodeUrlParseYQKBean>>,
        response: Response<JsonData<MediaPlayEpisodeUrlParseYQKBean>>,
    ) {
        val dataResponse: JsonData<MediaPlayEpisodeUrlParseYQKBean>? = response.body()
        if (dataResponse == null || dataResponse.data == null) {
            // Only a missing body or data records an error message, stored as empty text when
            // there is no body. A response with data but code 0 reports null without touching
            // AppConfig.
            try {
                AppConfig.setPlayErrorMsg(dataResponse?.msg ?: "")
            } catch (e: Exception) {
            }
            this.callback.invoke(null)
            return
        }
        if (dataResponse.code == null || dataResponse.code != 1) {
            this.callback.invoke(null)
            return
        }
        this.callback.invoke(JsonCodec.toJson(dataResponse.data))
    }
}
