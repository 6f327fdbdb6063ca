package com.valritix.mediacorelib

import app.media.parse.MediaApiRepository
import app.media.parse.MediaPlayUrlFetcher
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Play-URL resolution per crack_type, calling MediaPlayUrlFetcher the way
 * AppFlowController.resolvePlayback does for that type (to go through resolvePlayback once it is
 * in the build).
 */
class PlayUrlResolutionTest : BackendTest() {

    /** crack_type to the catalogue episode (news_id, mpl_id) and the end of the URL it plays. */
    private val episodes = listOf(
        Triple(0, 101 to 101101, "/video/1011-1.m3u8"),
        Triple(1, 103 to 103101, "/video/1031-1.m3u8"),
        Triple(2, 201 to 201201, "/video/2012-1.m3u8?res=1080"),
        Triple(3, 202 to 202101, "/video/2021-1.m3u8"),
        Triple(4, 102 to 102101, "/video/1021-1.m3u8"),
        Triple(5, 101 to 101201, "/video/1012-1.m3u8"),
    )

    private fun episode(newsId: Int, mplId: Int): MediaPlayEpisodeBean =
        await { MediaApiRepository.fetchEpisodeDetail(newsId, mplId, it) }

    /** The URL to play, or null: the next site is tried. */
    private fun resolve(ep: MediaPlayEpisodeBean): String? {
        val fetcher = MediaPlayUrlFetcher
        if (ep.crack_type == 0) return ep.url_list[0].surl
        val urls = await<ArrayList<MediaPlayEpisodeUrlBean>> {
            when (ep.crack_type) {
                5 -> fetcher.fetchCrackedUrls(ep, it)
                4 -> fetcher.resolveExtendUrls(ep, it)
                3 -> fetcher.fetchLvdyEpisodeUrls(ep.web_url, ep.crack_module, it)
                2 -> fetcher.fetchEpDetailUrls(ep.web_url, ep.crack_module, it)
                1 -> fetcher.resolveDsxExtendUrls(ep, it)
            }
        }
        return urls.firstOrNull()?.surl
    }

    @Test
    fun eachCrackTypeEndsAtTheEpisodesVideo() {
        for ((type, ids, video) in episodes) {
            val ep = episode(ids.first, ids.second)
            assertEquals(type, ep.crack_type)
            assertEquals("crack_type $type", backend.baseUrl() + video, resolve(ep))
        }
    }

    @Test
    fun aParseHostWithoutAnAddressMeansTheNextSite() {
        val ep = episode(102, 102101)
        ep.extend = JSONObject(ep.extend).put("url", "parse/ext").toString()
        assertNull(resolve(ep))
    }
}
