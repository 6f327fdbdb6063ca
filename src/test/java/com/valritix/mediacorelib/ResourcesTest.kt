/*
 * Checks resources and small views without a backend. Every view binding must inflate under the
 * app theme and the kept appcompat string ids must resolve. FlowLayout must wrap its children, and
 * the assets must parse and decode. Each test gets a fresh AppCompatActivity from the property
 * initializer, since JUnit builds a new instance per test.
 */
package com.valritix.mediacorelib

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.binding.*
import app.home.LayoutMediaPlayFragRightBinding
import binding.ActivityAboutBinding
import binding.ActivityCollectBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valritix.mediacorelib.base.FlowLayout
import com.valritix.mediacorelib.bean.InterestTypeBean
import databinding.MediaDetailBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** bind() throws on a missing or mistyped view; TabLayout also throws without an AppCompat theme. */
    @Test
    fun everyBindingInTheBuildFindsItsViewsUnderTheAppTheme() {
        val inflater = activity.layoutInflater
        val parent = FrameLayout(activity)
        // Screen layouts inflate without a parent; fragment and item layouts inflate against a
        // FrameLayout without attaching, so their root layout params resolve.
        ActivitySplashBinding.inflate(inflater); ActivityTeenagerBinding.inflate(inflater)
        ActivityWebBinding.inflate(inflater); FqaFeedbackReleaseBinding.inflate(inflater)
        FragmentCommentBinding.inflate(inflater); HistoryBinding.inflate(inflater)
        InterestBinding.inflate(inflater); MainBinding.inflate(inflater); MediaLeftMoreBinding.inflate(inflater)
        ActivityAboutBinding.inflate(inflater); ActivityCollectBinding.inflate(inflater)
        FragmentBoxOfficeBinding.inflate(inflater, parent, false); FragmentDataEpisodePopBinding.inflate(inflater, parent, false)
        FragmentMineBinding.inflate(inflater, parent, false); FragmentNetCheckBinding.inflate(inflater, parent, false)
        FragmentToolsBinding.inflate(inflater, parent, false); LiuliuMineFragmentBinding.inflate(inflater, parent, false)
        MediaDetailEpisodeBinding.inflate(inflater, parent, false); MediaDetailIntroBinding.inflate(inflater, parent, false)
        SettingFragmentBinding.inflate(inflater, parent, false); LayoutMediaPlayFragRightBinding.inflate(inflater, parent, false)
        ActivitySearchBinding.inflate(inflater); DiscoverFragmentBinding.inflate(inflater, parent, false)
        FragmentDataItemBinding.inflate(inflater, parent, false); FragmentWeatherBinding.inflate(inflater, parent, false)
        HomeFragmentBinding.inflate(inflater, parent, false)
        val detail = MediaDetailBinding.inflate(inflater)
        // indexOfChild is -1 unless loadingView is a direct child of errorLayout.
        assertTrue(detail.errorLayout.indexOfChild(detail.loadingView) >= 0)
    }

    /** androidx.appcompat.R.string is a kept class: its ids must still name appcompat's strings. */
    @Test
    fun keptAppcompatStringIdsNameTheirStrings() {
        // Each id must resolve to appcompat's English text for it.
        assertEquals("Navigate up", activity.getString(androidx.appcompat.`R$string`.abc_action_bar_up_description))
        assertEquals("Search", activity.getString(androidx.appcompat.`R$string`.search_menu_title))
    }

    @Test
    fun flowLayoutWrapsIntoRows() {
        val flow = FlowLayout(activity)
        repeat(3) { flow.addView(View(activity), ViewGroup.LayoutParams(40, 20)) }
        // The width is exactly 100, and a height spec of 0 leaves the height unspecified. Two
        // 40-wide children fit in a row (80) and the third wraps, giving two rows of 20 and a
        // height of 40.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), 0)
        // Layout sets the children's left and top, which measuring alone does not.
        flow.layout(0, 0, 100, flow.measuredHeight)
        assertEquals(40, flow.measuredHeight)
        assertEquals(listOf(0 to 0, 40 to 0, 0 to 20), (0..2).map { flow.getChildAt(it).left to flow.getChildAt(it).top })
    }

    @Test
    fun assetsHoldTheInterestsAndTheServedWeatherIcons() {
        // A TypeToken keeps the generic list type that erasure would otherwise hide from Gson.
        val type = object : TypeToken<ArrayList<InterestTypeBean>>() {}.type
        val types: ArrayList<InterestTypeBean> = Gson().fromJson(activity.assets.open("interest.json").reader(), type)
        // Every interest type needs a tag, and each of its items a value.
        assertTrue(types.isNotEmpty() && types.all { it.interestTag.isNotEmpty() && it.interestItems.all { i -> i.interestValue.isNotEmpty() } })
        for (code in listOf("100", "101", "150", "305")) {
            // Each icon must exist and decode to a bitmap.
            assertNotNull(code, BitmapFactory.decodeStream(activity.assets.open("weather/$code.png")))
        }
    }
}
