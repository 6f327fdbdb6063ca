/*
 * Drives the app's adapters and image loader under Robolectric, one behaviour per test: the
 * looping banner, the interest picker, Glide loading from the local backend, and how section
 * styles pick row holders. View holders are created and bound by hand, without layout passes.
 * Delayed steps such as auto-play run by moving the shadow looper's clock, not by waiting in real
 * time.
 */
package com.valritix.mediacorelib

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.banner.BannerAdapter
import app.banner.LoopAdapter
import app.home.sections.InterestItemAdapter
import app.home.sections.InterestTypeAdapter
import app.home.sections.SectionAdapter
import app.media.parse.AppConfig
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.bean.SectionInfoBean
import com.valritix.mediacorelib.ui.activitys.MediaLeftMoreActivity
import com.valritix.mediacorelib.bean.InterestItemBean
import com.valritix.mediacorelib.bean.InterestTypeBean
import com.valritix.mediacorelib.bean.MediaBannerBean
import com.valritix.mediacorelib.custom.banner.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import util.ImageLoader
import java.time.Duration

class AdaptersTest : BackendTest() {
    /**
     * Built when the test instance is made, so each test gets its own resumed activity, and
     * controller.pause() acts on this one.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity get() = controller.get()

    /**
     * n banners titled b0, b1, ..., so a bound title shows which real item a position maps to.
     */
    private fun banners(n: Int) = (0 until n).map { i -> MediaBannerBean().apply { title = "b$i" } }

    @Test
    fun loopAdapterRunsEndlesslyOverItsItemsAndReportsRealClicks() {
        val adapter = BannerAdapter()
        adapter.setData(banners(3))
        assertEquals(3, adapter.itemCount)
        adapter.setLoopEnabled(true)
        // With looping on, the adapter reports Int.MAX_VALUE positions and the real item is the
        // position mod the count; for example, 7 mod 3 = 1.
        assertEquals(Int.MAX_VALUE, adapter.itemCount)
        assertEquals(1, adapter.getRealPosition(7))

        val clicked = ArrayList<Int>()
        adapter.setListener(object : LoopAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) { clicked.add(position) }
        })
        val holder = adapter.onCreateViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }, 0)
        // Position 8 maps to 8 mod 3 = 2, so the title is b2 and the click listener receives the
        // real index 2, not 8.
        adapter.onBindViewHolder(holder, 8)
        assertEquals("b2", holder.titleView.text)
        holder.itemView.performClick()
        assertEquals(listOf(2), clicked)

        adapter.setData(banners(1))
        // A single item turns the endless count off even though looping was left enabled.
        assertEquals(1, adapter.itemCount)
    }

    @Test
    fun bannerAutoPlaysRoundTheLoopWhileResumedAndMovesItsIndicator() {
        val row = LayoutInflater.from(activity).inflate(R.layout.item_style_banner, null)
        activity.setContentView(row)
        val banner = row.findViewById<BannerViewPager>(R.id.item_style_banner_viewpager2)
        banner.setLifecycle(activity.lifecycle)
        banner.setAutoPlay(true)
        banner.setCanLoop(true)
        banner.setInterval(3)
        banner.setIndicatorVisible(true)
        banner.setAdapter(BannerAdapter())
        val shown = ArrayList<Int>()
        banner.addOnIndexChangeListener(object : LoopAdapter.OnIndexChangeListener {
            override fun onIndexChanged(realPosition: Int) { shown.add(realPosition) }
        }).setData(banners(3))

        // The indicator row is the banner's second child; the current dot is the one with a white
        // ColorDrawable background.
        val dots = banner.getChildAt(1) as ViewGroup
        fun lit() = (0 until dots.childCount).filter { (dots.getChildAt(it).background as ColorDrawable).color == Color.WHITE }
        assertEquals(listOf(0), lit())
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(1), lit())
        looper.idleFor(Duration.ofSeconds(6))
        // After 3 s the banner moves to 1, and six more seconds give two more moves, to 2 and
        // round to 0. The first 0 was reported by setData itself.
        assertEquals(listOf(0, 1, 2, 0), shown)

        // Pausing the activity halts auto-play, so six more seconds leave the indicator on index
        // 0.
        controller.pause()
        looper.idleFor(Duration.ofSeconds(6))
        assertEquals(listOf(0), lit())
    }

    @Test
    fun interestTapSelectsThenDeselectsThenSelectsAgainReportingEachTime() {
        val item = InterestItemBean().apply { interestValue = "科幻" }
        val adapter = InterestTypeAdapter(activity)
        adapter.setTypes(arrayListOf(InterestTypeBean().apply { interestTag = "类型"; interestItems = arrayListOf(item) }))
        var reports = 0
        adapter.setOnTypeItemClickListener { _, _ -> reports++ }
        val row = adapter.onCreateViewHolder(RecyclerView(activity), 0)
        adapter.onBindViewHolder(row, 0)
        val grid = row.itemView.findViewById<RecyclerView>(R.id.item_interest_recyclerView)
        val inner = grid.adapter as InterestItemAdapter
        val cell = inner.onCreateViewHolder(grid, 0)
        inner.onBindViewHolder(cell, 0)
        val name = cell.itemView.findViewById<TextView>(R.id.item_interest_name)

        // Each tap toggles the item, and selectInterests follows it: [item], then empty, then
        // [item] again; the listener fires on all three taps, deselecting included.
        for (selected in listOf(true, false, true)) {
            name.performClick()
            assertEquals(selected, item.isSelected)
            assertEquals(if (selected) listOf(item) else emptyList(), adapter.selectInterests)
        }
        assertEquals(3, reports)
    }

    /**
     * NATIVE graphics make the bitmap carry real pixels, so the alpha checks below are meaningful.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imageLoaderPutsTheServersPosterIntoTheViewWithRoundedCorners() {
        val view = ImageView(activity)
        activity.setContentView(view)
        // Decoded at 60 x 80 px with a 6 dp corner radius and no placeholder.
        ImageLoader.instance.loadImage(view, backend.baseUrl() + "/img/v1.png", 60, 80, 6, 0)
        waitUntil { view.drawable is BitmapDrawable }
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        assertEquals(60, bitmap.width)
        // The corner pixel lies outside the rounded edge and is transparent, while the centre (30,
        // 40) stays opaque.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)))
        assertEquals(255, Color.alpha(bitmap.getPixel(30, 40)))
    }

    /**
     * A headless fragment is committed with commitNow, so it is attached before SectionAdapter
     * uses it; every section gets the same five items, ids 101 to 202.
     */
    private fun sections(vararg styles: Int): Pair<FragmentActivity, SectionAdapter> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val items = listOf(101, 102, 103, 201, 202).map { id -> MediaInfoBean().apply { news_id = id; title = "t$id" } }
        val adapter = SectionAdapter(fragment)
        adapter.setSections(ArrayList(styles.map { s -> SectionInfoBean().apply { style = s; name = "s$s"; tv_list = ArrayList(items) } }))
        return host to adapter
    }

    @Test
    fun sectionRowsTakeTheirKindFromStyleAndAppPackage() {
        val (host, adapter) = sections(6, 1, 12, 3, 4, 5, 6, 7)
        fun kinds() = (0 until adapter.itemCount).map { adapter.onCreateViewHolder(RecyclerView(host), adapter.getItemViewType(it)).javaClass.simpleName }
        val was = AppConfig.appPackage
        try {
            // In the default package, style 6 gives ThreeStyleHolder wherever it sits, 12 gives
            // VerticalLeftHolder and 7 falls to ThreeStyleHolder.
            assertEquals(listOf("ThreeStyleHolder", "HorizontalHolder", "VerticalLeftHolder", "TwoStyleHolder", "BannerHolder",
                "BigPicHolder", "ThreeStyleHolder", "ThreeStyleHolder"), kinds())
            // Under this package the same list maps differently: style 6 becomes
            // TwoStyleMoreHolder in row 0 but HorizontalHolder in row 6, and styles 3 and 5 change
            // too.
            AppConfig.appPackage = "com.valritix.llysfxtx"
            assertEquals(listOf("TwoStyleMoreHolder", "HorizontalHolder", "VerticalLeftHolder", "VerticalLeftHolder", "BannerHolder",
                "HorizontalHolder", "HorizontalHolder", "ThreeStyleHolder"), kinds())
        } finally {
            // appPackage is global, so it is restored even when an assertion fails, keeping other
            // tests on the default.
            AppConfig.appPackage = was
        }
    }

    @Test
    fun aListRowsMoreOpensTheWholeSectionWhoseItemsOpenTheirMedia() {
        // Style 12 yields a VerticalLeftHolder row, the kind that has the more button.
        val (host, adapter) = sections(12)
        val row = adapter.onCreateViewHolder(RecyclerView(host), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)
        row.itemView.findViewById<View>(R.id.style_vleft_style_more).performClick()
        // The more tap started MediaLeftMoreActivity from the host, and the activity is built from
        // that exact intent.
        val more = Robolectric.buildActivity(MediaLeftMoreActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = more.findViewById<RecyclerView>(R.id.media_left_more_recyclerView)
        @Suppress("UNCHECKED_CAST") val items = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertEquals(5, items.itemCount)
        val last = items.onCreateViewHolder(list, 0)
        items.onBindViewHolder(last, 4)
        last.itemView.findViewById<View>(R.id.style_left_layout).performClick()
        // Opening media goes through the backend, so the looper is driven until the next activity
        // is started.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The mediaPlayInfoJson extra must carry the expected title string, showing that the
        // fetched data was handed on.
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra("mediaPlayInfoJson")!!.contains("青云书院"))
    }
}
