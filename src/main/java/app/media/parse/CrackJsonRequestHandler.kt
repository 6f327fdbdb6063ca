/*
 * Turns a JSON string into at most one playable URL for an episode by chaining two lookups through
 * MediaPlayUrlFetcher, and reports the result to the callback as a list holding zero or one
 * MediaPlayEpisodeUrlBean. The parsed input goes to requestCrackUrl together with the episode's
 * web_url, crack_module and site and the stored crackParams. The string that comes back is read
 * for a "video" field, and if that is empty, the nested "crack_json" text is given to
 * parseCrackJson for a second lookup of "video". Every null, missing key, empty value or parse
 * exception along the way ends in an empty list, never in a thrown error.
 */
package app.media.parse

import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlBean
import org.json.JSONObject

/**
 * Implementing (String?) -> Unit lets an instance be passed wherever a string callback is
 * expected, and invoke simply forwards to accept.
 */
internal class CrackJsonRequestHandler(
    private val callback: (ArrayList<MediaPlayEpisodeUrlBean>) -> Unit,
    private val episode: MediaPlayEpisodeBean,
    private val crackParams: JSONObject,
) : (String?) -> Unit {
    fun accept(json: String?) {
        // A null input gives an empty list at once, without calling the fetcher.
        if (json == null) {
            this.callback(arrayListOf())
        } else {
            // This catch covers a malformed input string, because JSONObject(json) is built before
            // requestCrackUrl is called.
            try {
                MediaPlayUrlFetcher.requestCrackUrl(
                    this.episode.web_url,
                    this.episode.crack_module,
                    this.episode.site.toString(),
                    this.crackParams,
                    JSONObject(json)
                ) { it ->
                    if (it == null) {
                        this.callback(arrayListOf())
                        return@requestCrackUrl
                    } else {
                        // One fresh bean serves both branches below, and only the branch that
                        // finds a non-empty URL stores it in surl and delivers it.
                        MediaPlayEpisodeUrlBean().let { that ->
                            try {
                                val crackJson = JSONObject(it)
                                if (!crackJson.has("video")) {
                                    this.callback(arrayListOf())
                                    return@requestCrackUrl
                                } else {
                                    val surl: String =
                                        crackJson.optString("video")
                                    if (surl.isNotEmpty()) {
                                        that.surl = surl
                                        this.callback(
                                            arrayListOf(
                                                that
                                            )
                                        )
                                        return@requestCrackUrl
                                    } else if (!crackJson.has("crack_json")) {
                                        this.callback(arrayListOf())
                                        return@requestCrackUrl
                                    } else {
                                        // No direct video url: resolve it from the embedded crack_json
                                        val videoCrackJson: String = crackJson.optString("crack_json")
                                        // An empty crack_json value ends the chain here and is not
                                        // handed to parseCrackJson.
                                        if (videoCrackJson.isEmpty()) {
                                            this.callback(arrayListOf())
                                            return@requestCrackUrl
                                        }
                                        try {
                                            MediaPlayUrlFetcher.parseCrackJson(
                                                JSONObject(videoCrackJson)
                                            ) { videoJson ->
                                                if (videoJson == null) {
                                                    this.callback(arrayListOf())
                                                    return@parseCrackJson
                                                }
                                                try {
                                                    val videoObject = JSONObject(videoJson)
                                                    // The second result must carry its own "video" key,
                                                    // and a present but empty value also falls through
                                                    // to the empty list below.
                                                    if (!videoObject.has("video")) {
                                                        this.callback(arrayListOf())
                                                        return@parseCrackJson
                                                    }
                                                    val urlValue: String = videoObject.optString("video")
                                                    if (urlValue.isNotEmpty()) {
                                                        that.surl = urlValue
                                                        this.callback(
                                                            arrayListOf(
                                                                that
                                                            )
                                                        )
                                                        return@parseCrackJson
                                                    }
                                                    this.callback(arrayListOf())
                                                } catch (e: Exception) {
                                                    // Covers a second-stage result that is not valid
                                                    // JSON.
                                                    this.callback(arrayListOf())
                                                }
                                            }
                                        } catch (e: Exception) {
                                            this.callback(arrayListOf())
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                this.callback(arrayListOf())
                            }
                        }
                    }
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
