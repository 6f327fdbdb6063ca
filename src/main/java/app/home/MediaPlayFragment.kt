package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import com.google.gson.reflect.TypeToken
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeJsonObjBean
import com.valritix.mediacorelib.bean.MediaPlaySiteBean
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.MediaDetailActivity
import app.events.MediaPlayDataEvent
import json.JsonHelper
import org.greenrobot.eventbus.EventBus
import app.media.parse.AppFlowController

class MediaPlayFragment : BaseFragment() {
    
    /**
     * 根据站点数据设置剧集列表
     * @param episodeJson MediaPlayEpisodeJsonObjBean
     * @param curPositionPos Int
     */
    private fun setupEpisodeListFor(
        episodeJson: MediaPlayEpisodeJsonObjBean, curPositionPos: Int,
    ) {
        var curPlayPos = curPositionPos

        // A negative position is clamped to the first episode.
        if (curPlayPos < 0) curPlayPos = 0

        val mTmpPlayList = try {
            val mPlayListCurSite = episodeJson.mediaPlayEpisodeBean?.sub_item_list ?: arrayListOf()
            // Sorts in place, so the bean's own sub_item_list is reordered too whenever it is
            // non-null.
            mPlayListCurSite.sortWith(compareBy { it.playlink_num })
            mPlayListCurSite
        } catch (e: Exception) {
            arrayListOf()
        }

        // With no sub-items, or a failed sort, the episode itself becomes the single list entry;
        // this throws if mediaPlayEpisodeBean is null.
        if (mTmpPlayList.isEmpty()) {
            mTmpPlayList.add(episodeJson.mediaPlayEpisodeBean!!)
        }

        episodeList = mTmpPlayList
        curPosition = curPlayPos
    }

    private fun mOnClickEpisodeListener(
        mediaPlayEpisodeJsonObjBean: MediaPlayEpisodeJsonObjBean?,
        playList: ArrayList<MediaPlayEpisodeBean>,
    ): (mLeftInfoBean: MediaPlayEpisodeBean) -> Unit = {
        playingEpisode = it
        playingEpisode!!.indexPosition = curPosition

        MediaInfoBean().apply {
            this.mediaPlaySiteBean = curSite
            this.playEpisodeBean = it
            // This event goes out before playback resolution starts, so listeners get it before
            // any result.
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
                    if (mediaSiteBean == null && error == null) {
                        setupEpisodeListFor(mediaPlayEpisodeJsonObjBean, curPosition)
                        episodeList = recommendList
                        MediaInfoBean().apply {
                            this.mediaPlaySiteBean = curSite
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
                    } else if (!isLoading && mediaSiteBean != null && error == null) {
                        curSite = mediaSiteBean
                        previousEpisode = it
                        // apply writes the resolved site into the caller's bean before loading, so
                        // later clicks using this bean see the new site.
                        loadEpisodesFor(mediaPlayEpisodeJsonObjBean.apply {
                            this.mediaPlaySiteBean = mediaSiteBean
                        })

                        val mCurPlayInfo = MediaInfoBean().apply {
                            this.mediaPlaySiteBean = mediaSiteBean
                            this.playEpisodeBean = it
                        }

                        // 获取上次播放时间
                        val history: ArrayList<MediaInfoBean> = try {
                            // Unreadable or missing history yields an empty list, leaving
                            // curPlayTime at its default.
                            JsonHelper.gson.create().fromJson(
                                CommonInfo.getMediaMineHistory(),
                                object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
                            )
                        } catch (e: Exception) {
                            ArrayList()
                        }
                        // Only the first history entry with the same mpl_id supplies the resume
                        // time.
                        for (item in history) {
                            val playEpisodeBean = item.playEpisodeBean
                            if (playEpisodeBean != null && playEpisodeBean.mpl_id == it.mpl_id) {
                                mCurPlayInfo.curPlayTime = item.curPlayTime
                                break
                            }
                        }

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

                        var curProgress = 0
                        var curMaxProgress: Int = it.duration
                        val mediaPlayEpisodeJsonObjBean2 = MediaPlayEpisodeJsonObjBean()
                        mediaPlayEpisodeJsonObjBean2.mediaPlayInfoBean =
                            mediaPlayEpisodeJsonObjBean!!.mediaPlayInfoBean
                        mediaPlayEpisodeJsonObjBean2.mediaPlaySiteBean = curSite
                        mediaPlayEpisodeJsonObjBean2.mediaPlayEpisodeBean = previousEpisode

                        var mError: String? = error
                        // Reaching this branch with a null error needs a non-null site and
                        // isLoading true, since both other cases are handled above; the inner
                        // isLoading check then always holds.
                        if (mError == null) {
                            if (isLoading) {
                                curMaxProgress = -6
                                curProgress = -6
                            }
                            episodeList =
                                recommendList
                            mError = "none"
                        } else if (isLoading && it.type > 0 && it.crack_type == 0 && it.url_list.size <= 0) {
                            episodeList =
                                recommendList
                            mError = mError
                            curProgress = -7
                            curMaxProgress = -7
                        } else {
                            // Otherwise the list the click came from becomes both the shown list
                            // and the recommend list.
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
     * Builds the callback for a site lookup: both values null restores from history, a site
     * without error loads its episodes, anything else reports the error.
     */
    private fun createSiteResolvedCallback(
        episode: MediaPlayEpisodeBean,
    ): (MediaPlaySiteBean?, String?) -> Unit =
        object : Function2<MediaPlaySiteBean?, String?, Unit> {
            override fun invoke(
                mediaSiteBean: MediaPlaySiteBean?,
                error: String?,
            ) {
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
                    // Takes site and episode from the first history entry that has a
                    // playPreEpisodeBean, even if its site is null.
                    for (item in history) {
                        if (item.playPreEpisodeBean != null) {
                            curSite = item.mediaPlayPreSiteBean
                            previousEpisode = item.playPreEpisodeBean
                            break
                        }
                    }
                    // Falls back to the host's episode and site; requireActivity throws when
                    // detached, and the cast needs a MediaDetailActivity host.
                    if (previousEpisode == null) {
                        previousEpisode = (requireActivity() as MediaDetailActivity).playEpisode
                        curSite = (requireActivity() as MediaDetailActivity).playSite
                    }

                    MediaInfoBean().apply {
                        this.mediaPlaySiteBean = curSite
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
                        this.mediaPlayInfoBean = episodeJson!!.mediaPlayInfoBean
                        this.mediaPlaySiteBean = curSite
                        this.mediaPlayEpisodeBean = episode
                    }
                } else if (mediaSiteBean != null && error == null) {
                    curSite = mediaSiteBean
                    previousEpisode = episode
                    // The resolved site is stored on episodeJson before loading, so
                    // loadEpisodesFor shows its name.
                    episodeJson!!.mediaPlaySiteBean = mediaSiteBean
                    loadEpisodesFor(episodeJson!!)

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
                    val mCurPlayInfo = MediaInfoBean().apply {
                        this.mediaPlaySiteBean = episodeJson!!.mediaPlaySiteBean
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

                    // Both fields now refer to the same list object, so a change to one shows in
                    // the other.
                    recommendList = episodeList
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

    lateinit var binding: LayoutMediaPlayFragRightBinding
    private var mListFlag = 0 // 默认展示剧集列表

    var episodeJson: MediaPlayEpisodeJsonObjBean? = null

    var episodeList = ArrayList<MediaPlayEpisodeBean>()
    var recommendList = ArrayList<MediaPlayEpisodeBean>()
    var curPosition = 0
    var playingEpisode: MediaPlayEpisodeBean? = null
    var isLoading = false


    var curSite: MediaPlaySiteBean? = null

    var previousEpisode: MediaPlayEpisodeBean? = null

    companion object {
        /**
         * Held in the companion, so every instance shares and sees changes to this value.
         */
        var CURRENT_VIEW_TYPE = 0x22
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = LayoutMediaPlayFragRightBinding.inflate(inflater, container, false)
        binding.layoutSelectSites.setOnClickListener {
            // episodeJson, previousEpisode and curSite must all be set before the selector is
            // tapped; each !! throws otherwise.
            episode.showSelector(requireActivity(), episodeJson!!, previousEpisode!!, curSite!!,object: Function2<Int,String,Unit>
            {
                override fun invoke(p1: Int, p2: String) {
                    // The selector's arguments are ignored; the list is rebuilt from episodeJson
                    // at the current position.
                    setupEpisodeListFor(episodeJson!!, curPosition)
                }

            })
        }
        binding.lpList.setOnGroupClickListener { _, _, groupPosition, _ ->
            curPosition = groupPosition
            // Returning false keeps the list's default group click handling after recording the
            // position.
            false
        }

        // The empty view is shown whenever the list's adapter has no items.
        binding.lpList.emptyView = binding.keepEmptyView


        return binding.root
    }

    fun onBackPressed(): Boolean {
        return false
    }


    private fun loadEpisodesFor(episodeBean: MediaPlayEpisodeJsonObjBean) {
        // Falls back to a placeholder label when the bean has no site.
        binding.curSite.text = episodeBean.mediaPlaySiteBean?.site_name ?: "暂无站点"

        switchLefPlayInfo(
            flag = mListFlag, episodeBean, CURRENT_VIEW_TYPE
        )
    }

}
