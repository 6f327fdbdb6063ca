/*
 * Parses a JSON string, hands it to MediaPlayUrlFetcher.parseJsonUrl and wraps the URL it returns
 * in a new MediaPlayEpisodeUrlBean, delivered as a one-item list. A null input, a null URL or text
 * that is not a JSON object gives an empty list.
 */
package app.media.parse

import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlBean
import org.json.JSONObject

internal class JsonUrlResolver(
    private val callback: (ArrayList<MediaPlayEpisodeUrlBean>) -> Unit
) : (String?) -> Unit {
    fun accept(json: String?) {
        if (json == null) {
            this.callback(arrayListOf())
        } else {
            try {
                MediaPlayUrlFetcher.parseJsonUrl(
                    JSONObject(json)
                ) { surl ->
                    if (surl == null) {
                        this.callback(arrayListOf())
                        return@parseJsonUrl
                    }
                    // A new bean is made for each result, so no caller state is changed.
                    val urlBean = MediaPlayEpisodeUrlBean()
                    urlBean.surl = surl
                    this.callback(
                        arrayListOf(
                            urlBean
                        )
                    )
                }
            } catch (e: Exception) {
                this.callback(arrayListOf())
            }
        }
    }

    override fun invoke(json: String?) {
        accept(json)
    }
}
