/*
 * Resolves a URL string into a one-item list on the supplied bean, sending any value that is not
 * http(s) to MediaPlayUrlFetcher.requestExtendUrl at the stored endpoint. A null input, a null
 * reply or a reply without an http(s) prefix gives an empty list.
 */
package app.media.parse

import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlBean

internal class HttpUrlResolver(
    private val callback: (ArrayList<MediaPlayEpisodeUrlBean>) -> Unit,
    private val bean: MediaPlayEpisodeUrlBean,
    private val endpoint: String,
) : (String?) -> Unit {
    fun accept(surl: String?) {
        if (surl == null) {
            this.callback(arrayListOf())
        } else if (surl.startsWith("http://") || surl.startsWith("https://")) {
            this.bean.surl = surl
            this.callback(
                arrayListOf(
                    this.bean
                )
            )
        } else {
            // The raw value is passed both as an argument and under the "url" key, so "vid/42"
            // becomes {url=vid/42}.
            val paramMap = HashMap<String, String>()
            paramMap["url"] = surl
            MediaPlayUrlFetcher.requestExtendUrl(
                this.endpoint, surl, paramMap
            ) { extendUrl ->
                if (extendUrl == null || !(extendUrl.startsWith("http://") || extendUrl.startsWith("https://"))) {
                    this.callback(arrayListOf())
                    return@requestExtendUrl
                }
                // This writes into the bean passed at construction, so the caller's instance is
                // changed.
                this.bean.surl = extendUrl
                this.callback(
                    arrayListOf(
                        this.bean
                    )
                )
            }
        }
    }

    override fun invoke(surl: String?) {
        accept(surl)
    }
}
