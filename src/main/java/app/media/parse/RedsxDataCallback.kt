/*
 * Reduces a Retrofit response to a playable url, or to null, for the caller's lambda. Success
 * needs outer code 1, code 200 at both nested data levels, and a non-empty url. Any other response
 * records the nested message before giving null.
 */
package app.media.parse

import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseREDSXDataBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedsxDataCallback(val callback: (String?) -> Unit): Callback<JsonData<MediaPlayEpisodeUrlParseREDSXDataBean>> {
    override fun onFailure(call: Call<JsonData<MediaPlayEpisodeUrlParseREDSXDataBean>>, t: Throwable) {
        t.printStackTrace()
        callback(null)
    }
    override fun onResponse(call: Call<JsonData<MediaPlayEpisodeUrlParseREDSXDataBean>>, response: Response<JsonData<MediaPlayEpisodeUrlParseREDSXDataBean>>) {
        val data = response.body()
        if (data?.data == null) {
            callback(null)
            return
        }
        val dataBean = data.data!!
        val code = data.code
        // A null outer code fails this check, so the response falls through to the error path.
        if (code != null && code == 1 && dataBean.code == 200 && dataBean.data.code == 200) {
            val url: CharSequence = dataBean.data.getUrl()
            if (url.isNotEmpty()) {
                callback(dataBean.data.url)
                return
            }
        }
        // Any other outcome reports the server message before failing
        try {
            // Any exception from recording the message is swallowed, so the callback still runs
            // with null.
            AppConfig.setPlayErrorMsg(dataBean.data.msg)
        } catch (e: Exception) {
        }
        callback(null)
    }
}
