/*
 * Shows one media title's details, its recommended titles and a horizontal episode strip, and
 * keeps the chosen episode in step with the player through EventBus. createView registers for
 * events, inflates the binding and runs initData. initData parses the "loadData" argument into
 * playData and picks a site from saved history or from the host activity. It then calls
 * loadEpisodes, which fetches and sorts the episodes, builds the strip with setupEpisodeList and
 * fetches the selected episode's detail. That detail goes to mOnClickEpisodeListener, which
 * resolves playback through AppFlowController and posts MediaPlayDataEvent results. The fields
 * episodeList, recommendList, selectedIndex, currentEpisode, playingEpisode, currentSite,
 * previousEpisode and loading are shared by list clicks, repository callbacks and event handlers.
 * History and favourites are JSON lists kept in CommonInfo; history is rewritten on every pause
 * and on a MediaInfoDataEvent of type 0.
 */
package app.home

import android.text.TextUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SimpleExpandableListAdapter
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.binding.MediaDetailEpisodeBinding
import app.dialogs.EpisodeDialog
import app.dialogs.TipDialog
import app.home.sections.MediaEpisodeAdapter
import app.home.sections.MediaStyleAdapter
import app.events.MediaInfoDataEvent
import app.events.MediaPlayDataEvent
import app.events.MediaPlayEventBus
import app.media.model.MediaPlayInfoCard
import app.media.parse.AppFlowController
import app.media.parse.MediaApiRepository
import app.media.parse.MediaPlayUrlFetcher
import app.util.AssetsUtil
import dialogs.ChoiceDialog
import json.JsonHelper
import widget.EpisodeDialog as LoadingDialog
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeJsonObjBean
import com.valritix.mediacorelib.bean.MediaPlaySiteBean
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.MediaDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registered on EventBus from createView until onDestroy. The two list callbacks, the repository
 * callbacks and the three subscribers all change the fields below, so a change to one path must
 * keep selectedIndex, currentEpisode and the rows' isSelected flags consistent.
 */
class MediaPlayFragment : BaseFragment<MediaPlayInfoCard, Any>() {
    
    /**
     * 根据站点数据设置剧集列表
     * @param episodeJson MediaPlayEpisodeJsonObjBean
     * @param curPositionPos Int
     */
    private fun setupEpisodeListFor(
        episodeJson: MediaPlayEpisodeJsonObjBean, curPositionPos: Int,
    ) {
        // Only the lower bound is enforced: -1 becomes 0, and a value past the end is stored
        // unchanged.
        var curPlayPos = curPositionPos

        if (curPlayPos < 0) curPlayPos = 0

        // sortWith sorts sub_item_list in place by ascending playlink_num, so the bean's own list
        // is reordered too. Any exception during the sort yields a new empty list instead.
        val mTmpPlayList = try {
            val mPlayListCurSite = episodeJson.mediaPlayEpisodeBean?.sub_item_list ?: arrayListOf()
            mPlayListCurSite.sortWith(compareBy { it.playlink_num })
            mPlayListCurSite
        } catch (e: Exception) {
            arrayListOf()
        }

        // With no sub-items, or a failed sort, the episode itself, when there is one, becomes the
        // single list entry.
        if (mTmpPlayList.isEmpty()) {
            episodeJson.mediaPlayEpisodeBean?.let { mTmpPlayList.add(it) }
        }

        // Only the fields change here. The adapter is not rebuilt, so the strip reflects the new
        // list only after some later code binds episodeList.
        episodeList = mTmpPlayList
        selectedIndex = curPlayPos
    }

    /**
     * Returns the callback that loadEpisodes passes to fetchEpisodeDetail. It receives the fetched
     * episode detail, marks it as playing and resolves playback. The result callback then takes
     * one of three branches: no site and no error, a site with no error while not loading, or
     * anything else. Each branch ends by posting a MediaPlayDataEvent.
     */
    private fun mOnClickEpisodeListener(
        mediaPlayEpisodeJsonObjBean: MediaPlayEpisodeJsonObjBean?,
        playList: ArrayList<MediaPlayEpisodeBean>,
    ): (mLeftInfoBean: MediaPlayEpisodeBean) -> Unit = {
        playingEpisode = it
        playingEpisode!!.indexPosition = selectedIndex

        MediaInfoBean().apply {
            this.mediaPlaySiteBean = currentSite
            this.playEpisodeBean = it
            // Posted before resolvePlayback is called, so subscribers see the chosen episode ahead
            // of any resolution result.
            EventBus.getDefault().post(
                MediaPlayDataEvent(
                    0,
                    "none",
                    it.play_title,
                    -11,
                    this
                )
            )
        }

        AppFlowController.resolvePlayback(
            it,
            mediaPlayEpisodeJsonObjBean!!.mediaPlaySiteBean,
            mediaPlayEpisodeJsonObjBean!!.mediaPlayInfoBean,
            object : Function2<MediaPlaySiteBean?, String?, Unit> {
                override fun invoke(
                    mediaSiteBean: MediaPlaySiteBean?,
                    error: String?,
                ) {
                    // The list built by setupEpisodeListFor is replaced by recommendList on the
                    // next line. What remains of that call is selectedIndex clamped to at least 0
                    // and the bean's sub_item_list sorted in place.
                    if (mediaSiteBean == null && error == null) {
                        setupEpisodeListFor(mediaPlayEpisodeJsonObjBean, selectedIndex)
                        episodeList = recommendList
                        MediaInfoBean().apply {
                            this.mediaPlaySiteBean = currentSite
                            this.playEpisodeBean = it
                            EventBus.getDefault().post(
                                MediaPlayDataEvent(
                                    0,
                                    "none",
                                    it.play_title,
                                    -4,
                                    this
                                )
                            )
                        }
                    } else if (!loading && mediaSiteBean != null && error == null) {
                        // The resolved site becomes current, and this episode is remembered as
                        // previousEpisode for the right panel's site picker.
                        currentSite = mediaSiteBean
                        previousEpisode = it
                        // apply changes the caller's bean in place before it is handed on, so the
                        // bean passed in to this callback now carries the resolved site.
                        loadEpisodes(mediaPlayEpisodeJsonObjBean.apply {
                            this.mediaPlaySiteBean = mediaSiteBean
                        })

                        val mCurPlayInfo = MediaInfoBean().apply {
                            this.mediaPlaySiteBean = mediaSiteBean
                            this.playEpisodeBean = it
                        }

                        // 获取上次播放时间
                        val history: ArrayList<MediaInfoBean> = try {
                            JsonHelper.gson.create().fromJson(
                                CommonInfo.getMediaMineHistory(),
                                object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
                            )
                        } catch (e: Exception) {
                            ArrayList()
                        }
                        for (item in history) {
                            val playEpisodeBean = item.playEpisodeBean
                            if (playEpisodeBean != null && playEpisodeBean.mpl_id == it.mpl_id) {
                                mCurPlayInfo.curPlayTime = item.curPlayTime
                                break
                            }
                        }

                        // Both progress values carry -9 in this branch, and the error text is
                        // empty.
                        EventBus.getDefault().post(
                            MediaPlayDataEvent(
                                -9,
                                "",
                                it.play_title,
                                -9,
                                mCurPlayInfo
                            )
                        )
                    } else {
                        // Reached on any error, or when a site arrives while loading is true. The
                        // site comes from the bean rather than from the callback, and the episode
                        // is playingEpisode rather than it.
                        val mCurPlayInfo = MediaInfoBean().apply {
                            this.mediaPlaySiteBean = mediaPlayEpisodeJsonObjBean!!.mediaPlaySiteBean
                            this.playEpisodeBean = playingEpisode
                        }

                        // 获取上次播放时间
                        val history: ArrayList<MediaInfoBean> = try {
                            JsonHelper.gson.create().fromJson(
                                CommonInfo.getMediaMineHistory(),
                                object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
                            )
                        } catch (e: Exception) {
                            ArrayList()
                        }
                        for (item in history) {
                            val playEpisodeBean = item.playEpisodeBean
                            if (playEpisodeBean != null && playEpisodeBean.mpl_id == it.mpl_id) {
                                mCurPlayInfo.curPlayTime = item.curPlayTime
                                break
                            }
                        }

                        // Progress defaults to 0 and the maximum to the episode's duration. The
                        // branches below may replace both.
                        var curProgress = 0
                        var curMaxProgress: Int = it.duration
                        val mediaPlayEpisodeJsonObjBean2 = MediaPlayEpisodeJsonObjBean()
                        mediaPlayEpisodeJsonObjBean2.mediaPlayInfoBean =
                            mediaPlayEpisodeJsonObjBean!!.mediaPlayInfoBean
                        mediaPlayEpisodeJsonObjBean2.mediaPlaySiteBean = currentSite
                        mediaPlayEpisodeJsonObjBean2.mediaPlayEpisodeBean = previousEpisode

                        var mError: String? = error
                        // Reaching this branch with a null error needs a non-null site and
                        // loading true, since both other cases are handled above; the inner
                        // loading check then always holds.
                        if (mError == null) {
                            if (loading) {
                                curMaxProgress = -6
                                curProgress = -6
                            }
                            episodeList =
                                recommendList
                            mError = "none"
                        } else if (loading && it.type > 0 && it.crack_type == 0 && it.url_list.size <= 0) {
                            episodeList =
                                recommendList
                            // Reached only with an error while loading, for an episode with
                            // positive type, crack_type 0 and an empty url_list. Both values
                            // become -7, the error text is passed on unchanged, and the fallback
                            // list is shown.
                            curProgress = -7
                            curMaxProgress = -7
                        } else {
                            // Every other error: the list this callback was created with becomes
                            // both the shown list and the fallback. Example: error "x" while not
                            // loading posts progress 0, text "x" and the episode's duration as the
                            // maximum.
                            episodeList = playList
                            recommendList =
                                playList
                            curProgress = 0
                        }
                        EventBus.getDefault().post(
                            MediaPlayDataEvent(
                                curProgress,
                                mError,
                                it.play_title,
                                curMaxProgress,
                                mCurPlayInfo
                            )
                        )
                    }
                }
            }
        )

    }

    /**
     * Result callback used by selectEpisode. Its branches match those in mOnClickEpisodeListener,
     * with four differences. The no-site case restores currentSite and previousEpisode from
     * history. The site case writes the site onto playData before reloading. The loading flag is
     * not checked. The error case copies episodeList into recommendList.
     */
    private fun createSiteResolvedCallback(
        episode: MediaPlayEpisodeBean,
    ): (MediaPlaySiteBean?, String?) -> Unit =
        object : Function2<MediaPlaySiteBean?, String?, Unit> {
            override fun invoke(
                mediaSiteBean: MediaPlaySiteBean?,
                error: String?,
            ) {
                // Neither a site nor an error: the fallback list is shown, and the last site and
                // episode are looked up.
                if (mediaSiteBean == null && error == null) {
                    episodeList = recommendList

                    // 从播放历史中恢复上次的站点和剧集
                    val history: ArrayList<MediaInfoBean> = try {
                        JsonHelper.gson.create().fromJson(
                            CommonInfo.getMediaMineHistory(),
                            object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
                        )
                    } catch (e: Exception) {
                        ArrayList()
                    }
                    // The first history entry that has a playPreEpisodeBean is taken, whatever its
                    // news_id.
                    for (item in history) {
                        if (item.playPreEpisodeBean != null) {
                            currentSite = item.mediaPlayPreSiteBean
                            previousEpisode = item.playPreEpisodeBean
                            break
                        }
                    }
                    // Falls back to the host activity's episode and site. The host must be a
                    // MediaDetailActivity, or the cast throws ClassCastException.
                    if (previousEpisode == null) {
                        previousEpisode = (requireActivity() as MediaDetailActivity).mediaPlayEpisode
                        currentSite = (requireActivity() as MediaDetailActivity).mediaPlaySite
                    }

                    MediaInfoBean().apply {
                        this.mediaPlaySiteBean = currentSite
                        this.playEpisodeBean = episode
                        EventBus.getDefault().post(
                            MediaPlayDataEvent(
                                0,
                                "none",
                                episode.play_title,
                                -4,
                                this
                            )
                        )
                    }

                    MediaPlayEpisodeJsonObjBean().apply {
                        this.mediaPlayInfoBean = playData!!.mediaPlayInfoBean
                        this.mediaPlaySiteBean = currentSite
                        this.mediaPlayEpisodeBean = episode
                    }
                } else if (mediaSiteBean != null && error == null) {
                    // Same resolved-site path as in mOnClickEpisodeListener, except that the site
                    // is stored on playData itself.
                    currentSite = mediaSiteBean
                    previousEpisode = episode
                    // The resolved site is stored on playData before loading, so
                    // loadEpisodes fetches that site's episodes.
                    playData!!.mediaPlaySiteBean = mediaSiteBean
                    loadEpisodes(playData!!)

                    val mCurPlayInfo = MediaInfoBean().apply {
                        this.mediaPlaySiteBean = mediaSiteBean
                        this.playEpisodeBean = episode
                    }

                    // 获取上次播放时间
                    val history: ArrayList<MediaInfoBean> = try {
                        JsonHelper.gson.create().fromJson(
                            CommonInfo.getMediaMineHistory(),
                            object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
                        )
                    } catch (e: Exception) {
                        ArrayList()
                    }
                    for (item in history) {
                        val playEpisodeBean = item.playEpisodeBean
                        if (playEpisodeBean != null && playEpisodeBean.mpl_id == episode.mpl_id) {
                            mCurPlayInfo.curPlayTime = item.curPlayTime
                            break
                        }
                    }

                    // Same -9 event as the matching branch in mOnClickEpisodeListener. Its
                    // curPlayTime comes from the first history entry with this episode's mpl_id.
                    EventBus.getDefault().post(
                        MediaPlayDataEvent(
                            -9,
                            "",
                            episode.play_title,
                            -9,
                            mCurPlayInfo
                        )
                    )
                } else {
                    // The two earlier branches cover every case with a null error, so error is
                    // non-null here and error!! below cannot throw.
                    val mCurPlayInfo = MediaInfoBean().apply {
                        this.mediaPlaySiteBean = playData!!.mediaPlaySiteBean
                        this.playEpisodeBean = playingEpisode
                    }

                    // 获取上次播放时间
                    val history: ArrayList<MediaInfoBean> = try {
                        JsonHelper.gson.create().fromJson(
                            CommonInfo.getMediaMineHistory(),
                            object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
                        )
                    } catch (e: Exception) {
                        ArrayList()
                    }
                    for (item in history) {
                        val playEpisodeBean = item.playEpisodeBean
                        if (playEpisodeBean != null && playEpisodeBean.mpl_id == episode.mpl_id) {
                            mCurPlayInfo.curPlayTime = item.curPlayTime
                            break
                        }
                    }

                    // The current list becomes the fallback that the no-site branch later shows.
                    recommendList = episodeList
                    // Progress 0 with the error text, and the episode's duration as the maximum.
                    EventBus.getDefault().post(
                        MediaPlayDataEvent(
                            0,
                            error!!,
                            episode.play_title,
                            episode.duration,
                            mCurPlayInfo
                        )
                    )
                }
            }
        }


    /**
     * Assigned only in onCreateRightView. loadEpisodesFor and switchLefPlayInfo read it, so they
     * must not run before that method.
     */
    lateinit var rightBinding: LayoutMediaPlayFragRightBinding
    /**
     * switchLefPlayInfo fills the right-hand list only when this is 0.
     */
    private var mListFlag = 0 // 默认展示剧集列表
    /**
     * Set in createView before initData and bindListeners run, since both dereference it with !!.
     */
    var binding: MediaDetailEpisodeBinding? = null
        private set
    private val tipDialog by lazy { TipDialog(requireContext()) }
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }
    /**
     * Opened by the "all episodes" tag and dismissed when a MediaPlayDataEvent of type 1 arrives.
     * Lazy, so it needs an attached context on first use.
     */
    private val playSourceDialog by lazy { EpisodeDialog(requireContext()) }
    private val permissionHelper by lazy { RxPermissions(requireActivity()) }

    /**
     * Parsed from the "loadData" argument in initData, then replaced by every MediaPlayEventBus
     * event. Most paths dereference it with !!, so they need initData to have parsed it
     * successfully.
     */
    var playData: MediaPlayEpisodeJsonObjBean? = null
        private set
    /**
     * The highlighted row. selectEpisode, setupEpisodeList and both event handlers move the
     * isSelected flag from this row to the new one.
     */
    private var currentEpisode: MediaPlayEpisodeBean? = null
    /**
     * The episode whose detail was last fetched or received. saveHistory stores it, and the
     * collect long press looks up its resume time.
     */
    var playingEpisode: MediaPlayEpisodeBean? = null
    /**
     * Site used in posted events. Set from history, from a resolved site or from the host
     * activity.
     */
    var currentSite: MediaPlaySiteBean? = null
    /**
     * Last episode whose site resolved without error. The right panel's site picker requires it to
     * be non-null.
     */
    var previousEpisode: MediaPlayEpisodeBean? = null
    private var episodeAdapter: MediaEpisodeAdapter? = null
    /**
     * The list shown in the episode strip. The recommendList below holds the fallback list that
     * some resolution results swap in.
     */
    var episodeList: ArrayList<MediaPlayEpisodeBean> = ArrayList()
    var recommendList: ArrayList<MediaPlayEpisodeBean> = ArrayList()
    /**
     * Index into episodeList of the selected row. Clamped to the list's last index in
     * loadEpisodes.
     */
    var selectedIndex = 0
    /**
     * Set to true by MediaPlayEventBus code 0. Set back to false by code 5, by unlisted codes and
     * by selectEpisode. While it is true, loadEpisodes leaves episodeList and the adapter alone
     * and only fetches the episode detail.
     */
    var loading = false
        private set
    /**
     * Set when initData or loadEpisodes finds a history entry with this title's news_id.
     */
    var hasHistory = false
    var historyInfo: MediaInfoBean? = null
    /**
     * Toggled only by the long press on the collect icon, which posts "show" or "hide".
     * loadCollectState and the collect click do not change it.
     */
    var collected = false

    companion object {
        /**
         * The JSON under "loadData" is parsed again by initData, loadCollectState and saveHistory,
         * so each of them works on its own freshly parsed objects.
         */
        fun newInstance(type: Int, dataListJson: String): MediaPlayFragment {
            val f = MediaPlayFragment()
            val b = Bundle()
            b.putInt("type", type)
            b.putString("loadData", dataListJson)
            f.arguments = b
            return f
        }

        var CURRENT_VIEW_TYPE = 0x22
    }

    /**
     * Moves the highlight to episode and scrolls to it. It then clears loading, fetches the
     * episode's detail and resolves playback through createSiteResolvedCallback. Everything runs
     * inside one try with an empty catch, so an exception, for example from a null currentEpisode,
     * ends the method at that point with no message.
     */
    private fun selectEpisode(episode: MediaPlayEpisodeBean, isTv: Boolean) {
        try {
            if (currentEpisode!!.isSelected) {
                currentEpisode!!.isSelected = false
                var idx = 0
                // Keeps the index of the last row with the same mpl_id. If no row matches, idx
                // stays 0 and row 0 is overwritten.
                for (ep in episodeList) if (currentEpisode!!.mpl_id == ep.mpl_id) idx = episodeList.indexOf(ep)
                episodeList[idx] = currentEpisode!!
                episodeAdapter!!.notifyItemChanged(idx)
            }
            var targetIdx = 0
            // Example: rows with mpl_ids [a, b, c] and episode b give targetIdx 1. With no match,
            // the episode is placed at index 0.
            for (ep in episodeList) if (episode.mpl_id == ep.mpl_id) targetIdx = episodeList.indexOf(ep)
            episode.isSelected = true
            episodeList[targetIdx] = episode
            episodeAdapter!!.notifyItemChanged(targetIdx)
            currentEpisode = episode
            selectedIndex = targetIdx
            scrollToSelected(isTv, selectedIndex)
            // Cleared so that a later loadEpisodes call rebuilds the list instead of only fetching
            // the detail.
            loading = false
            // The detail arrives in a callback. targetIdx is captured, so it is stored as
            // indexPosition even if selectedIndex changes meanwhile.
            MediaApiRepository.fetchEpisodeDetail(playData!!.mediaPlayInfoBean!!.detail.news_id, episode.mpl_id) { detail ->
                playingEpisode = detail
                playingEpisode!!.indexPosition = targetIdx
                val pb = MediaInfoBean()
                pb.mediaPlaySiteBean = currentSite
                pb.playEpisodeBean = detail
                // Same -11 event as mOnClickEpisodeListener posts before it resolves playback.
                EventBus.getDefault().post(MediaPlayDataEvent(0, "none", detail.play_title, -11, pb))
                AppFlowController.resolvePlayback(detail,
                    playData!!.mediaPlaySiteBean, playData!!.mediaPlayInfoBean,
                    createSiteResolvedCallback(detail))
            }
        } catch (e: Exception) {}
    }

    /**
     * Does nothing when the bean has no site. Otherwise it fetches the site's episodes and sorts
     * them with EpisodeNumberComparator when there are two or more. When not loading, it also
     * replaces episodeList, chooses the index and rebuilds the strip. In every case it then
     * fetches the detail at selectedIndex, and the result flows into mOnClickEpisodeListener. With
     * an empty result, selectedIndex becomes -1 and episodes[-1] throws; the exception is printed
     * and nothing more happens.
     */
    private fun loadEpisodes(data: MediaPlayEpisodeJsonObjBean) {
        val site = data.mediaPlaySiteBean ?: return
        MediaApiRepository.fetchEpisodes(data.mediaPlayInfoBean!!.detail.news_id, site.pl_id) { episodes ->
            if (episodes.size > 1) episodes.sortWith(EpisodeNumberComparator())
            try {
                if (!loading) {
                    episodeList = episodes
                    // History is consulted only when no row is selected beyond the first, as on a
                    // fresh start or after initData.
                    if (selectedIndex <= 0) {
                        val hist: ArrayList<MediaInfoBean> = try {
                            JsonHelper.gson.create().fromJson<ArrayList<MediaInfoBean>>(CommonInfo.mediaMineHistory, object : TypeToken<ArrayList<MediaInfoBean>>() {}.type)!!
                        } catch (e: Exception) {
                            ArrayList()
                        }
                        // The first history entry for this title gives historyInfo. Its episode's
                        // site field is matched against the title's sites, and a matching site
                        // becomes currentSite.
                        for (h in hist) {
                            if (h.news_id == data.mediaPlayInfoBean!!.detail.news_id) {
                                historyInfo = h; hasHistory = true
                                for (s in data.mediaPlayInfoBean!!.sites) {
                                    if (historyInfo!!.playEpisodeBean != null && historyInfo!!.playEpisodeBean.site == s.site) { historyInfo!!.mediaPlaySiteBean = s; currentSite = s; break }
                                }; break
                            }
                        }
                        // The body does not use ep. For a non-empty list, selectedIndex is set to
                        // the incoming episode's indexPosition, or else to the history episode's
                        // indexPosition. For an empty list it is left unchanged.
                        for (ep in episodeList) {
                            if (data.mediaPlayEpisodeBean != null) selectedIndex = data.mediaPlayEpisodeBean!!.indexPosition
                            else if (historyInfo != null && historyInfo!!.playEpisodeBean != null) selectedIndex = historyInfo!!.playEpisodeBean.indexPosition
                        }
                    }
                    // Example: index 7 with 5 episodes becomes 4.
                    if (selectedIndex > episodeList.size - 1) selectedIndex = episodeList.size - 1
                    setupEpisodeList(data, selectedIndex)
                }
                // Clamped again against the fetched list, which is not the same list as
                // episodeList while loading.
                if (selectedIndex > episodes.size - 1) selectedIndex = episodes.size - 1
                MediaApiRepository.fetchEpisodeDetail(data.mediaPlayInfoBean!!.detail.news_id, episodes[selectedIndex].mpl_id,
                    mOnClickEpisodeListener(data, episodes))
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Clears every row's isSelected flag, marks the row at position and creates a new adapter with
     * a horizontal LinearLayoutManager. It then scrolls to the row and installs the click handler.
     * An exception, such as an out-of-range position, ends the method silently.
     */
    private fun setupEpisodeList(data: MediaPlayEpisodeJsonObjBean, position: Int) {
        try {
            for (ep in episodeList) { val i = episodeList.indexOf(ep); episodeList[i].isSelected = false; episodeList[i] = episodeList[i] }
            episodeList[position].isSelected = true
            episodeList[position] = episodeList[position]
            currentEpisode = episodeList[position]
            // The strip layout depends on this check: news_type 12, 14, 15 or 18 counts as TV.
            // Every other type switches the adapter to mode 1.
            val isTv = data.mediaPlayInfoBean!!.detail.news_type.let { it == 12 || it == 14 || it == 15 || it == 18 }
            val lm = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            episodeAdapter = MediaEpisodeAdapter(requireContext())
            if (!isTv) episodeAdapter!!.setMode(1)
            episodeAdapter!!.setEpisodes(episodeList)
            binding!!.mediaDetailEpisodeAllTag.visibility = View.VISIBLE
            binding!!.mediaDetailEpisodeRecyclerView.adapter = episodeAdapter
            binding!!.mediaDetailEpisodeRecyclerView.layoutManager = lm
            scrollToSelected(isTv, position)
            episodeAdapter!!.setOnEpisodeClickListener { _, ep ->
                if (ep.mpl_id == currentEpisode!!.mpl_id) return@setOnEpisodeClickListener
                val hb = MediaInfoBean(); hb.mediaPlaySiteBean = data.mediaPlaySiteBean; hb.playEpisodeBean = ep
                // The -2 event is posted before selectEpisode starts fetching, which matches code
                // 3 in mediaPlayEventBus.
                EventBus.getDefault().post(MediaPlayDataEvent(0, "", "", -2, hb))
                selectEpisode(ep, isTv)
            }
        } catch (e: Exception) {}
    }

    // Sums the widths of the episode items before the given position and scrolls there
    fun scrollToSelected(isTv: Boolean, position: Int) {
        // Runs after 150 ms so the rows are laid out and measured. The loop adds the widths of the
        // views at indexes 1 through position, and position 0 gives 0. If any of those rows has no
        // view, findViewByPosition returns null, !! throws and no scroll happens. The scroll is
        // applied to mediaDetailEpisodeHlayout, not to the RecyclerView.
        binding!!.mediaDetailEpisodeRecyclerView.postDelayed({
            try {
                var w = 0
                for (i in 1..position) {
                    val vh = binding!!.mediaDetailEpisodeRecyclerView.layoutManager!!.findViewByPosition(i)
                    w += vh!!.measuredWidth
                }
                binding!!.mediaDetailEpisodeHlayout.smoothScrollTo(w, 0)
            } catch (e: Exception) {}
        }, 150)
    }

    /**
     * Shows the collected icon and label when the favourites list holds this title's news_id. It
     * does not set the collected field. With an empty list, a failed parse of loadData goes
     * unnoticed; with a non-empty list, data!! throws.
     */
    fun loadCollectState() {
        val data: MediaPlayEpisodeJsonObjBean? = try {
            JsonHelper.gson.create().fromJson(requireArguments().getString("loadData"), MediaPlayEpisodeJsonObjBean::class.java)
        } catch (e: Exception) {
            null
        }
        val list: ArrayList<MediaInfoBean> = try {
            JsonHelper.gson.create().fromJson<ArrayList<MediaInfoBean>>(CommonInfo.mediaMineCollect, object : TypeToken<ArrayList<MediaInfoBean>>() {}.type)!!
        } catch (e: Exception) {
            ArrayList()
        }
        for (h in list) { if (h.news_id == data!!.mediaPlayInfoBean!!.detail.news_id) { binding!!.mediaDetailCollectStatus.setBackgroundResource(R.drawable.icon_collected); binding!!.mediaDetailCollectTag.text = "已收藏"; break } }
    }

    /**
     * Resets all selection state, parses playData and shows the collect state, title, category and
     * notice. It starts the recommendation fetch and then picks the site from history, or else
     * from the host activity, before loadEpisodes. playData!! requires loadData to parse.
     */
    fun initData() {
        playData = null; currentEpisode = null; playingEpisode = null; currentSite = null
        previousEpisode = null; episodeAdapter = null; episodeList = ArrayList(); selectedIndex = 0
        loading = false; hasHistory = false; historyInfo = null; collected = false
        playData = try {
            JsonHelper.gson.create().fromJson(requireArguments().getString("loadData"), MediaPlayEpisodeJsonObjBean::class.java)
        } catch (e: Exception) {
            null
        }
        loadCollectState()
        binding!!.mediaDetailTitle.text = playData!!.mediaPlayInfoBean!!.detail.title
        binding!!.mediaDetailCat.text = playData!!.mediaPlayInfoBean!!.detail.cat
        binding!!.mediaDetailVideoNotice.text = CommonInfo.videoNotice
        binding!!.mediaDetailVideoNotice.setSingleLine()
        // A marquee needs single-line text, MARQUEE ellipsizing and focus. A repeat limit of -1
        // repeats without end, and onResume requests the focus that starts it.
        binding!!.mediaDetailVideoNotice.ellipsize = TextUtils.TruncateAt.MARQUEE
        binding!!.mediaDetailVideoNotice.marqueeRepeatLimit = -1
        binding!!.mediaDetailVideoNotice.setHorizontallyScrolling(true)
        binding!!.mediaDetailVideoNotice.isFocusable = true
        binding!!.mediaDetailVideoNotice.isFocusableInTouchMode = true
        // Requests recommendations for this news_id and news_type with the fixed arguments 1 and
        // 12. A non-empty result is shown in a three-column grid; an empty one hides the section.
        MediaApiRepository.fetchWaterfallDetail(playData!!.mediaPlayInfoBean!!.detail.news_id, playData!!.mediaPlayInfoBean!!.detail.news_type, 1, 12) { recommend ->
            if (recommend.data.size > 0) {
                binding!!.mediaDetailRecommendLayout.visibility = View.VISIBLE
                val styleAdapter = MediaStyleAdapter(requireContext())
                val lm = GridLayoutManager(requireContext(), 3)
                styleAdapter.setData(recommend.data)
                binding!!.mediaDetailRecommendRecyclerView.adapter = styleAdapter
                binding!!.mediaDetailRecommendRecyclerView.layoutManager = lm
            } else {
                binding!!.mediaDetailRecommendLayout.visibility = View.GONE
            }
        }
        val hist: ArrayList<MediaInfoBean> = try {
            JsonHelper.gson.create().fromJson<ArrayList<MediaInfoBean>>(CommonInfo.mediaMineHistory, object : TypeToken<ArrayList<MediaInfoBean>>() {}.type)!!
        } catch (e: Exception) {
            ArrayList()
        }
        for (h in hist) {
            if (h.news_id == playData!!.mediaPlayInfoBean!!.detail.news_id) {
                historyInfo = h; hasHistory = true
                for (s in playData!!.mediaPlayInfoBean!!.sites) {
                    if (historyInfo!!.playEpisodeBean != null && historyInfo!!.playEpisodeBean.site == s.site) { historyInfo!!.mediaPlaySiteBean = s; currentSite = s; break }
                }; break
            }
        }
        // The history's matched site wins. Otherwise the host activity's site is used, which again
        // requires a MediaDetailActivity host.
        if (historyInfo != null) {
            if (historyInfo!!.mediaPlaySiteBean != null)
                playData!!.mediaPlaySiteBean = historyInfo!!.mediaPlaySiteBean
            else
                playData!!.mediaPlaySiteBean = (requireActivity() as MediaDetailActivity).mediaPlaySite
        } else {
            playData!!.mediaPlaySiteBean = (requireActivity() as MediaDetailActivity).mediaPlaySite
        }
        loadEpisodes(playData!!)
    }

    /**
     * Keeps the history list most recent first. An empty list gets this title's detail, filled
     * from the host activity's player state. An existing entry with the same news_id is updated
     * and moved to the front. Otherwise the filled detail is inserted at index 0. data!! throws if
     * loadData fails to parse.
     */
    fun saveHistory() {
        val data: MediaPlayEpisodeJsonObjBean? = try {
            JsonHelper.gson.create().fromJson(requireArguments().getString("loadData"), MediaPlayEpisodeJsonObjBean::class.java)
        } catch (e: Exception) {
            null
        }
        val list: ArrayList<MediaInfoBean> = try {
            JsonHelper.gson.create().fromJson<ArrayList<MediaInfoBean>>(CommonInfo.mediaMineHistory, object : TypeToken<ArrayList<MediaInfoBean>>() {}.type)!!
        } catch (e: Exception) {
            ArrayList()
        }
        if (list.size <= 0) {
            data!!.mediaPlayInfoBean!!.detail.progress = (requireActivity() as MediaDetailActivity).progressText
            data.mediaPlayInfoBean!!.detail.playEpisodeBean = playingEpisode
            data.mediaPlayInfoBean!!.detail.playPreEpisodeBean = (requireActivity() as MediaDetailActivity).mediaPlayEpisode
            data.mediaPlayInfoBean!!.detail.mediaPlayPreSiteBean = (requireActivity() as MediaDetailActivity).mediaPlaySite
            data.mediaPlayInfoBean!!.detail.curPlayTime = (requireActivity() as MediaDetailActivity).currentPosition
            data.mediaPlayInfoBean!!.detail.mediaPlaySiteBean = (requireActivity() as MediaDetailActivity).mediaPlaySite
            list.add(data.mediaPlayInfoBean!!.detail)
            CommonInfo.saveMediaMineHistory(JsonHelper.gson.create().toJson(list))
            return
        }
        var match: MediaInfoBean? = null
        var found = false
        // Only the first entry with this news_id is considered.
        for (h in list) if (h.news_id == data!!.mediaPlayInfoBean!!.detail.news_id) { match = h; found = true; break }
        if (found) {
            match!!.mediaPlaySiteBean = (requireActivity() as MediaDetailActivity).mediaPlaySite
            match.progress = (requireActivity() as MediaDetailActivity).progressText
            match.playEpisodeBean = playingEpisode
            data!!.mediaPlayInfoBean!!.detail.playPreEpisodeBean = (requireActivity() as MediaDetailActivity).mediaPlayEpisode
            data.mediaPlayInfoBean!!.detail.mediaPlayPreSiteBean = (requireActivity() as MediaDetailActivity).mediaPlaySite
            match.curPlayTime = (requireActivity() as MediaDetailActivity).currentPosition
            val idx = list.indexOf(match)
            // Net effect of these three lines: the matched entry moves to the front. Example: [A,
            // B, C] with match B becomes [B, A, C].
            list[idx] = data.mediaPlayInfoBean!!.detail
            list.removeAt(idx)
            list.add(0, match)
        } else {
            data!!.mediaPlayInfoBean!!.detail.curPlayTime = (requireActivity() as MediaDetailActivity).currentPosition
            data.mediaPlayInfoBean!!.detail.mediaPlaySiteBean = (requireActivity() as MediaDetailActivity).mediaPlaySite
            data.mediaPlayInfoBean!!.detail.playEpisodeBean = playingEpisode
            data.mediaPlayInfoBean!!.detail.playPreEpisodeBean = (requireActivity() as MediaDetailActivity).mediaPlayEpisode
            data.mediaPlayInfoBean!!.detail.mediaPlayPreSiteBean = (requireActivity() as MediaDetailActivity).mediaPlaySite
            data.mediaPlayInfoBean!!.detail.progress = (requireActivity() as MediaDetailActivity).progressText
            list.add(0, data.mediaPlayInfoBean!!.detail)
        }
        CommonInfo.saveMediaMineHistory(JsonHelper.gson.create().toJson(list))
    }

    /**
     * Installs three handlers: the long press on the collect icon, the "all episodes" tag and the
     * collect layout. Each reads playData, so initData must have parsed it first.
     */
    fun bindListeners() {
        binding!!.mediaDetailCollectStatus.setOnLongClickListener {
            val hb = MediaInfoBean(); hb.mediaPlaySiteBean = playData!!.mediaPlaySiteBean; hb.playEpisodeBean = playingEpisode
            val hist: ArrayList<MediaInfoBean> = try {
                JsonHelper.gson.create().fromJson<ArrayList<MediaInfoBean>>(CommonInfo.mediaMineHistory, object : TypeToken<ArrayList<MediaInfoBean>>() {}.type)!!
            } catch (e: Exception) {
                ArrayList()
            }
            // The resume time is taken from the first history entry whose episode has the playing
            // episode's mpl_id. Nothing is looked up while playingEpisode is null.
            for (h in hist) { if (playingEpisode == null) continue; if (h.playEpisodeBean == null) continue; if (h.playEpisodeBean.mpl_id == playingEpisode!!.mpl_id) { hb.curPlayTime = h.curPlayTime; break } }
            // Flips collected and posts "show" or "hide" with the -1 code. The handler returns
            // false, so the long press is reported as not consumed.
            if (!collected) { collected = true; EventBus.getDefault().post(MediaPlayDataEvent(0, "", "show", -1, hb)) }
            else { collected = false; EventBus.getDefault().post(MediaPlayDataEvent(0, "", "hide", -1, hb)) }
            false
        }
        binding!!.mediaDetailEpisodeAllTag.setOnClickListener {
            // episodeAdapter!! requires setupEpisodeList to have built the adapter before the tag
            // is tapped.
            playSourceDialog.setupEpisodes(this@MediaPlayFragment, selectedIndex, playData!!.mediaPlaySiteBean, episodeAdapter!!.getEpisodes(), playData!!.mediaPlayInfoBean)
            playSourceDialog.show()
        }
        binding!!.mediaDetailCollectLayout.setOnClickListener {
            val list: ArrayList<MediaInfoBean> = try {
                JsonHelper.gson.create().fromJson<ArrayList<MediaInfoBean>>(CommonInfo.mediaMineCollect, object : TypeToken<ArrayList<MediaInfoBean>>() {}.type)!!
            } catch (e: Exception) {
                ArrayList()
            }
            // With no saved favourites, this title is added and saved, and the handler returns.
            if (list.size <= 0) {
                list.add(playData!!.mediaPlayInfoBean!!.detail)
                Toast.makeText(requireContext(), "收藏成功", Toast.LENGTH_SHORT).show()
                binding!!.mediaDetailCollectStatus.setBackgroundResource(R.drawable.icon_collected); binding!!.mediaDetailCollectTag.text = "已收藏"
                CommonInfo.saveMediaMineCollect(JsonHelper.gson.create().toJson(list)); return@setOnClickListener
            }
            var match: MediaInfoBean? = null; var found = false
            // match is assigned on every pass. The loop breaks on a hit, so when found is true,
            // match is the entry with this news_id.
            for (h in list) { match = h; if (h.news_id == playData!!.mediaPlayInfoBean!!.detail.news_id) { found = true; break } }
            if (found) { Toast.makeText(requireContext(), "取消收藏", Toast.LENGTH_SHORT).show(); list.removeAt(list.indexOf(match)); binding!!.mediaDetailCollectStatus.setBackgroundResource(R.drawable.icon_collect_nor); binding!!.mediaDetailCollectTag.text = "收藏" }
            else { list.add(0, playData!!.mediaPlayInfoBean!!.detail); Toast.makeText(requireContext(), "收藏成功", Toast.LENGTH_SHORT).show(); binding!!.mediaDetailCollectStatus.setBackgroundResource(R.drawable.icon_collected); binding!!.mediaDetailCollectTag.text = "已收藏" }
            CommonInfo.saveMediaMineCollect(JsonHelper.gson.create().toJson(list))
        }
    }

    /**
     * Empty hook, called before initData in createView.
     */
    fun initExtra() {}

    /**
     * The binding must be inflated before initData and bindListeners, since both dereference it.
     * Registration comes first so the fragment's subscribers are active before initData starts
     * loading.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        EventBus.getDefault().register(this)
        binding = MediaDetailEpisodeBinding.inflate(inflater, container, false)
        initExtra(); initData(); bindListeners()
        AssetsUtil.configure(requireActivity(), false)
        return binding!!.getRoot()
    }

    override val pages: Array<String>
        get() = arrayOf("")

    /**
     * Handles only type 1. It closes the episode dialog and takes the event's episode as playing.
     * It then moves the highlight to that episode in the adapter's list, using index 0 when no row
     * matches. currentEpisode must be present in that list; otherwise indexOf gives -1 and set
     * throws.
     */
    @Subscribe
    fun mediaPlayDataEvent(event: MediaPlayDataEvent) {
        if (event.type != 1) return
        playSourceDialog.dismiss()
        playingEpisode = event.info.playEpisodeBean
        if (currentEpisode!!.mpl_id != event.info.playEpisodeBean!!.mpl_id) {
            if (currentEpisode!!.isSelected) { currentEpisode!!.isSelected = false; val pos = episodeAdapter!!.getEpisodes().indexOf(currentEpisode); episodeAdapter!!.getEpisodes().set(pos, currentEpisode!!); episodeAdapter!!.notifyItemChanged(pos) }
        }
        val isTv = playData!!.mediaPlayInfoBean!!.detail.news_type.let { it == 12 || it == 14 || it == 15 || it == 18 }
        var targetIdx = 0
        for (ep in episodeAdapter!!.getEpisodes()) if (ep.mpl_id == event.info.playEpisodeBean!!.mpl_id) { targetIdx = episodeAdapter!!.getEpisodes().indexOf(ep); break }
        event.info.playEpisodeBean!!.isSelected = true
        episodeAdapter!!.getEpisodes().set(targetIdx, event.info.playEpisodeBean!!)
        episodeAdapter!!.notifyItemChanged(targetIdx)
        currentEpisode = event.info.playEpisodeBean!!
        selectedIndex = targetIdx
        scrollToSelected(isTv, targetIdx)
    }

    @Subscribe
    fun mediaInfoDataEvent(event: MediaInfoDataEvent) {
        // History is saved before the type 1 reply with the same json is posted, so receivers of
        // the reply read the updated history.
        if (event.type == 0) { saveHistory(); EventBus.getDefault().post(MediaInfoDataEvent(event.json, 1)) }
    }

    /**
     * playData is replaced for every code before the code is checked. Codes 0 and 5 set loading to
     * true or false and reload the episodes. Code 4 moves the highlight to playData's episode.
     * Code 3 advances to the next row. Any other code clears loading and rebuilds the strip at
     * selectedIndex.
     */
    @Subscribe
    fun mediaPlayEventBus(event: MediaPlayEventBus) {
        playData = event.playData
        when (event.code) {
            0 -> { loading = true; loadEpisodes(event.playData!!) }
            5 -> { loading = false; loadEpisodes(event.playData!!) }
            4 -> {
                playingEpisode = playData!!.mediaPlayEpisodeBean
                if (currentEpisode!!.mpl_id != playData!!.mediaPlayEpisodeBean!!.mpl_id) {
                    if (currentEpisode!!.isSelected) {
                        currentEpisode!!.isSelected = false; val pos = episodeAdapter!!.getEpisodes().indexOf(currentEpisode); episodeAdapter!!.getEpisodes().set(pos, currentEpisode!!)
                        episodeAdapter!!.notifyItemChanged(pos)
                    }
                }
                val isTv = playData!!.mediaPlayInfoBean!!.detail.news_type.let { it == 12 || it == 14 || it == 15 || it == 18 }
                var targetIdx = 0
                for (ep in episodeAdapter!!.getEpisodes()) if (ep.mpl_id == playData!!.mediaPlayEpisodeBean!!.mpl_id) { targetIdx = episodeAdapter!!.getEpisodes().indexOf(ep); break }
                playData!!.mediaPlayEpisodeBean!!.isSelected = true
                episodeAdapter!!.getEpisodes().set(targetIdx, playData!!.mediaPlayEpisodeBean!!)
                episodeAdapter!!.notifyItemChanged(targetIdx)
                currentEpisode = playData!!.mediaPlayEpisodeBean
                selectedIndex = targetIdx
                scrollToSelected(isTv, targetIdx)
            }
            3 -> {
                val isTv = playData!!.mediaPlayInfoBean!!.detail.news_type.let { it == 12 || it == 14 || it == 15 || it == 18 }
                var targetIdx = 0
                // Keeps one past the last matching index. Example: with 5 rows and the current
                // episode at index 2, targetIdx is 3. At index 4 it is 5, which equals the size,
                // so -5 is posted and nothing more happens. With no match, targetIdx stays 0 and
                // the first row is selected.
                for (ep in episodeList) if (playData!!.mediaPlayEpisodeBean!!.mpl_id == ep.mpl_id) targetIdx = episodeList.indexOf(ep) + 1
                if (targetIdx == episodeList.size) {
                    val hb = MediaInfoBean(); hb.mediaPlaySiteBean = playData!!.mediaPlaySiteBean; hb.playEpisodeBean = playData!!.mediaPlayEpisodeBean
                    EventBus.getDefault().post(MediaPlayDataEvent(0, playData!!.mediaPlayEpisodeBean!!.web_url, playData!!.mediaPlayEpisodeBean!!.play_title, -5, hb))
                    return
                }
                selectedIndex = targetIdx
                val hb = MediaInfoBean(); hb.mediaPlaySiteBean = playData!!.mediaPlaySiteBean; hb.playEpisodeBean = playData!!.mediaPlayEpisodeBean
                EventBus.getDefault().post(MediaPlayDataEvent(0, playData!!.mediaPlayEpisodeBean!!.web_url, playData!!.mediaPlayEpisodeBean!!.play_title, -2, hb))
                selectEpisode(episodeList[targetIdx], isTv)
            }
            else -> { loading = false; setupEpisodeList(playData!!, selectedIndex) }
        }
    }

    override fun trackPageView() {}

    /**
     * Cancels the URL fetcher's pending calls, then stops receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaPlayUrlFetcher.cancelUrlCalls()
        MediaPlayUrlFetcher.cancelEpisodeCalls()
        MediaPlayUrlFetcher.cancelEpisodeExtendUrl()
        MediaPlayUrlFetcher.cancelDsxCalls()
        MediaPlayUrlFetcher.cancelRrCalls()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so the history is rewritten each time the fragment leaves the
        // foreground.
        saveHistory()
    }

    override fun onResume() {
        super.onResume()
        // Focus restarts the notice marquee that initData set up.
        binding!!.mediaDetailVideoNotice.requestFocus()
    }


    /**
     * Builds the right panel. The site row opens the site picker, and a tapped group becomes
     * selectedIndex. The list shows keepEmptyView when it has no rows. This must run before
     * loadEpisodesFor, because it assigns rightBinding.
     */
    fun onCreateRightView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rightBinding = LayoutMediaPlayFragRightBinding.inflate(inflater, container, false)
        rightBinding.layoutSelectSites.setOnClickListener {
            // playData, previousEpisode and currentSite must all be set before the selector is
            // tapped; each !! throws otherwise.
            sitePicker.showSelector(requireActivity(), playData!!, previousEpisode!!, currentSite!!,object: Function2<Int,String,Unit>
            {
                override fun invoke(index: Int, siteName: String) {
                    // The selector's arguments are ignored; the list is rebuilt from playData
                    // at the current position.
                    setupEpisodeListFor(playData!!, selectedIndex)
                }

            })
        }
        rightBinding.lpList.setOnGroupClickListener { _, _, groupPosition, _ ->
            selectedIndex = groupPosition
            // Returning false lets the list handle the tap as well.
            false
        }

        // The list shows this view while its adapter has no rows.
        rightBinding.lpList.emptyView = rightBinding.keepEmptyView


        return rightBinding.root
    }

    fun onBackPressed(): Boolean {
        // Always returns false.
        return false
    }


    /**
     * Shows the site name, or "暂无站点" when the bean has no site, then fills the list in the mode
     * set by mListFlag.
     */
    private fun loadEpisodesFor(episodeBean: MediaPlayEpisodeJsonObjBean) {
        rightBinding.curSite.text = episodeBean.mediaPlaySiteBean?.site_name ?: "暂无站点"

        switchLefPlayInfo(
            flag = mListFlag, episodeBean, CURRENT_VIEW_TYPE
        )
    }

    /** The right panel's site picker: lists the media's sites and reports the tapped one (index, name). */
    private val sitePicker = object {
        // Offers the site_name of every site in the bean's mediaPlayInfoBean. A choice closes the
        // dialog and reports its index together with that site's name.
        fun showSelector(activity: FragmentActivity, data: MediaPlayEpisodeJsonObjBean, playing: MediaPlayEpisodeBean, site: MediaPlaySiteBean, onSelected: (Int, String) -> Unit) {
            val sites = data.mediaPlayInfoBean!!.sites
            ChoiceDialog.Builder(activity).setItems(sites.map { it.site_name }.toTypedArray())
                .setOnItemSelected { dialog, index -> dialog.close(); onSelected(index, sites[index].site_name) }.build().show()
        }
    }

    /** Fills the right panel's list for flag 0 (the episode list): one row per entry of episodeList. */
    private fun switchLefPlayInfo(flag: Int, bean: MediaPlayEpisodeJsonObjBean, viewType: Int) {
        if (flag != 0) return
        // One row per episode, each a map with the single key "title".
        val rows = episodeList.map { mapOf("title" to it.title) }
        // Each group gets an empty child list and empty child mappings, so expanding a group shows
        // no children.
        rightBinding.lpList.setAdapter(SimpleExpandableListAdapter(requireContext(), rows, android.R.layout.simple_expandable_list_item_1,
            arrayOf("title"), intArrayOf(android.R.id.text1), rows.map { listOf<Map<String, String>>() }, android.R.layout.simple_list_item_1, arrayOf(), intArrayOf()))
    }

}
