/*
 * Runs one case per row of items(). After login it opens the card for the row's news id and waits
 * until the row's video path plays. It then checks the detail screen's title, site name and
 * episode count, and the crack_type of the episode it resolved.
 */
package com.valritix.mediacorelib

import app.home.MediaPlayFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

/** A card opens its media: the detail screen shows it and the first episode plays, for each crack_type. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class OpenMediaTest(private val crackType: Int, private val newsId: Int, private val title: String,
                    private val site: String, private val episodes: Int, private val video: String) : BackendTest() {

    /**
     * Each row fills the constructor in order: crackType, newsId, title, site, episodes, video;
     * the run name shows the first value.
     */
    companion object {
        /**
         * The runner reads the rows from a static method, which JvmStatic provides on the
         * companion.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "crack_type {0}")
        fun items() = listOf(
            arrayOf(0, 101, "星河归途", "线路一", 1, "/video/1011-1.m3u8"),
            arrayOf(1, 103, "少年与海", "线路一", 1, "/video/1031-1.m3u8"),
            arrayOf(2, 304, "山野行记", "线路二", 2, "/video/3042-1.m3u8?res=1080"),
            arrayOf(3, 202, "青云书院", "线路一", 3, "/video/2021-1.m3u8"),
            arrayOf(4, 102, "雾港疑云", "线路一", 1, "/video/1021-1.m3u8"),
            arrayOf(5, 302, "机甲少年团", "线路一", 2, "/video/3021-1.m3u8"),
        )
    }

    @Test
    fun theDetailShowsTheMediaAndPlaysItsFirstEpisode() {
        login()
        val detail = openFromCard(newsId)
        playing(detail.get(), video)
        // The first detail page is a MediaPlayFragment, which holds the title and the episode
        // list.
        val page = (detail.get().detailFragments[0] as MediaPlayFragment).binding!!
        assertEquals(title, page.mediaDetailTitle.text.toString())
        assertEquals(site, detail.get().binding.siteNameText.text.toString())
        assertEquals(episodes, page.mediaDetailEpisodeRecyclerView.adapter!!.itemCount)
        assertEquals(crackType, detail.get().mediaPlayEpisode!!.crack_type)
        detail.destroy()
    }
}
