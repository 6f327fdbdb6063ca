/*
 * Delivers the data of a Retrofit response to the callback as a JSON string from JsonCodec when
 * the body holds data and code is exactly 1. A failed call, a missing body or data, or any other
 * code delivers null.
 */
package app.media.parse

import json.JsonHelper.JsonCodec
import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseYQKBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class YqkRetryCallback internal constructor(
    private val callback: (String?) -> Unit,
) : Callback<JsonData<MediaPlayEpisodeUrlParseYQKBean>> {
    override fun onFailure(call: Call<JsonData<MediaPlayEpisodeUrlParseYQKBean>>, t: Throwable) {
        this.callback.invoke(null)
    }

    override fun onResponse(
        call: Call<JsonData<MediaPlayEpisodeUrlParseYQKBean>>,
        response: Response<JsonData<MediaPlayEpisodeUrlParseYQKBean>>,
    ) {
        val dataResponse: JsonData<MediaPlayEpisodeUrlParseYQKBean>? = response.body()
        // When the body or its data is missing, dataResponse?.msg or an empty string is recorded
        // through AppConfig.setPlayErrorMsg. Exceptions from that call are swallowed, so the null
        // callback below still follows.
        if (dataResponse == null || dataResponse.data == null) {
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
