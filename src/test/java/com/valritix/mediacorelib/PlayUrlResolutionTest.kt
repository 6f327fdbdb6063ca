/*
 * Fetches episode 102101 of media 102 from the test backend and rewrites the url inside its extend
 * JSON. It then checks what MediaPlayUrlFetcher.resolveExtendUrls returns for that address.
 */
package com.valritix.mediacorelib

import app.media.parse.MediaApiRepository
import app.media.parse.MediaPlayUrlFetcher
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Play-URL resolution rules below AppFlowController.resolvePlayback (OpenMediaTest covers each crack_type). */
class PlayUrlResolutionTest : BackendTest() {

    @Test
    fun anExtendParseHostWithoutAnAddressGivesNoUrlSoTheNextSiteIsTried() {
        val ep = await<MediaPlayEpisodeBean> { MediaApiRepository.fetchEpisodeDetail(102, 102101, it) }
        // extend is a JSON string, so it is parsed, given an address with no query, and written
        // back.
        ep.extend = JSONObject(ep.extend).put("url", "parse/ext").toString()
        assertTrue(await<ArrayList<MediaPlayEpisodeUrlBean>> { MediaPlayUrlFetcher.resolveExtendUrls(ep, it) }.isEmpty())
    }

    @Test
    fun anExtendAddressEndingInAnAmpersandStillResolves() {
        val ep = await<MediaPlayEpisodeBean> { MediaApiRepository.fetchEpisodeDetail(102, 102101, it) }
        // The address keeps its vid parameter but ends in a trailing ampersand; the first URL must
        // still be the backend's playlist for that episode.
        ep.extend = JSONObject(ep.extend).put("url", "parse/ext?vid=1021-1&").toString()
        val urls = await<ArrayList<MediaPlayEpisodeUrlBean>> { MediaPlayUrlFetcher.resolveExtendUrls(ep, it) }
        assertEquals(backend.baseUrl() + "/video/1021-1.m3u8", urls[0].surl)
    }
}
