package app.media.parse

import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlBean

internal class CrackUrlResolver(
    private val callback: (ArrayList<MediaPlayEpisodeUrlBean>) -> Unit,
    private val urlBean: MediaPlayEpisodeUrlBean,
    private val episode: MediaPlayEpisodeBean,
) : (String?) -> Unit {
    fun accept(surl: String?) {
        if (surl == null) {
            this.callback(arrayListOf())
        } else if (surl.startsWith("http://") || surl.startsWith("https://")) {
            this.urlBean.surl = surl
            this.callback(arrayListOf(this.urlBean))
        } else {
            MediaPlayUrlFetcher.requestDsxParsing(
                this.episode.crack_module,
                surl
            ) { crackUrl ->
                if (crackUrl == null) {
                    this.callback(arrayListOf())
                    return@requestDsxParsing
                }
                // Unlike the direct branch, the returned value is stored without checking its
                // scheme.
                this.urlBean.surl = crackUrl
                this.callback(
                    arrayListOf(
                        this.urlBean
                    )
                )
            }
        }
    }

    override fun invoke(surl: String?) {
        accept(surl)
    }
}
