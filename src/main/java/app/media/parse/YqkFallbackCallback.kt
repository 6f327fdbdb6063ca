/*
 * Turns a Retrofit response holding a MediaPlayEpisodeUrlParseYQKBean into its JSON form via
 * JsonCodec, and passes null to the callback on failure, on missing data or on a code other than
 * 1. When the data is missing, the server message is first stored through
 * AppConfig.setPlayErrorMsg, or an empty string if there is no body.
 */
package app.media.parse

import json.JsonHelper.JsonCodec
import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseYQKBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class YqkFallbackCallback internal constructor(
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
        if (dataResponse == null || dataResponse.data == null) {
            // Any exception from storing the message is ignored, so the callback still runs.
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
