/*
 * Adapts a Retrofit response carrying a MediaPlayEpisodeUrlParseUrlBean into a nullable JSON
 * string for the callback. The bean is serialized with JsonCodec only when the body, its data and
 * its playUrl are all present, and a network failure or any missing piece gives null.
 */
package app.media.parse

import json.JsonHelper.JsonCodec
import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseUrlBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UrlParseCallback internal constructor(
    private val callback: (String?) -> Unit,
) : Callback<JsonData<MediaPlayEpisodeUrlParseUrlBean>> {
    override fun onFailure(call: Call<JsonData<MediaPlayEpisodeUrlParseUrlBean>>, t: Throwable) {
        this.callback.invoke(null)
    }

    override fun onResponse(
        call: Call<JsonData<MediaPlayEpisodeUrlParseUrlBean>>,
        response: Response<JsonData<MediaPlayEpisodeUrlParseUrlBean>>,
    ) {
        // Retrofit gives a null body for unsuccessful HTTP responses, and these land in the null
        // branch below.
        val dataResponse: JsonData<MediaPlayEpisodeUrlParseUrlBean>? = response.body()
        if (dataResponse == null || dataResponse.data == null) {
            callback(null)
            return
        }
        if (dataResponse.data!!.playUrl == null) {
            this.callback.invoke(null)
            return
        }
        this.callback.invoke(JsonCodec.toJson(dataResponse.data))
    }
}
