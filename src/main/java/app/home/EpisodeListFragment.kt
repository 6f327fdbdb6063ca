/*
 * Shows a four-column grid of episodes parsed from a JSON argument, marks one as selected, and
 * turns each tap into a sequence of EventBus posts that drive playback. newInstance stores the
 * start index and JSON in the arguments. createView inflates the binding, registers on EventBus,
 * and then calls initViews, initData and initListeners in that order, so initData can already use
 * the binding. A tap updates the selection, posts a first event, fetches the episode detail, and
 * then resolves playback into one of three outcomes: a fallback taken from history, a switch of
 * site, or a play URL resumed from its saved time. onDestroy removes the registration.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import app.binding.FragmentDataEpisodePopBinding
import app.dialogs.ActorAdapter
import app.dialogs.EpisodeDialog
import app.dialogs.TipDialog
import app.home.sections.PlayEpisodeAdapter
import app.events.NetStatusEvent
import app.events.MediaPlayDataEvent
import app.events.MediaPlayEventBus
import app.media.model.MediaPlayInfoCard
import app.media.parse.AppFlowController
import app.media.parse.MediaApiRepository
import app.util.AssetsUtil
import json.JsonHelper
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeJsonObjBean
import com.valritix.mediacorelib.bean.MediaPlaySiteBean
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.MediaDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EpisodeListFragment : BaseFragment<MediaPlayInfoCard, Any>() {
  private var binding: FragmentDataEpisodePopBinding? = null
  /**
   * These are lazy so that requireContext is only called once the fragment is attached.
   */
  private val tipDialog by lazy { TipDialog(requireContext()) }
  private val episodeDialog by lazy { EpisodeDialog(requireContext()) }
  private val actorDialog by lazy { ActorAdapter(requireContext()) }
  /**
   * This is the highlighted episode. The tap handler clears its flag before selecting another, and
   * a tap on an episode with the same mpl_id does nothing.
   */
  private var selectedEpisode: MediaPlayEpisodeBean? = null
  private val permissionHelper: RxPermissions by lazy { RxPermissions(requireActivity()) }
  /**
   * The resolve callback sets these to the site and episode chosen for playback, taken from
   * history, the host activity or a freshly resolved site.
   */
  var siteBean: MediaPlaySiteBean? = null
  var playEpisode: MediaPlayEpisodeBean? = null

  override fun trackPageView() {

  }


  protected fun initListeners() {

  }

  protected fun initViews() {
  }

  protected fun initData() {
    // This is an index into the list after sorting. -1 preselects nothing, and a missing key gives
    // 0, the first episode.
    val type = requireArguments().getInt("type", 0)

    val mMediaEpisodeAdapter = PlayEpisodeAdapter(requireContext())
    val dataJson = requireArguments().getString("loadData")
    // If parsing fails the result is null, and the non-null assertions below then throw.
    val mediaEpisodeJsonObjBean: MediaPlayEpisodeJsonObjBean? =
      try {
        JsonHelper.gsonBuilder().create().fromJson(dataJson, MediaPlayEpisodeJsonObjBean::class.java)
      } catch (e: Exception) {
        null
      }


    // The news_type values 12, 14, 15 and 18 keep the adapter's default display mode; any other
    // value switches it to mode 1.
    val isHKTW =
      (mediaEpisodeJsonObjBean!!.mediaPlayInfoBean!!.detail.news_type == 12) || (mediaEpisodeJsonObjBean.mediaPlayInfoBean!!.detail.news_type == 14) || (mediaEpisodeJsonObjBean.mediaPlayInfoBean!!.detail.news_type == 15) || (mediaEpisodeJsonObjBean.mediaPlayInfoBean!!.detail.news_type == 18)
    if (!isHKTW) {
      mMediaEpisodeAdapter.setDisplayMode(1)
    }

    val mediaEpisodeList = mediaEpisodeJsonObjBean.playEpisodeList
    // The list is sorted by playlink_num, so the grid order, the start index and each later
    // position all refer to episode order.
    if (mediaEpisodeList.size > 1) {
      mediaEpisodeList.sortWith(EpisodeNumberComparator())
    }

    // The start episode is recorded here so that a first tap on it is ignored and a tap elsewhere
    // clears its highlight.
    if (type != -1) {
      mediaEpisodeList[type].isSelected = true
      mediaEpisodeList[type] = mediaEpisodeList[type]
      selectedEpisode = mediaEpisodeList[type]
    }
    val layoutManager = GridLayoutManager(requireContext(), 4)

    mMediaEpisodeAdapter.setEpisodes(mediaEpisodeList)
    binding!!.episodeList.setAdapter(mMediaEpisodeAdapter)
    binding!!.episodeList.setLayoutManager(layoutManager)

    mMediaEpisodeAdapter.setOnMediaEpisodeClickListener { view, bean ->
      if ((selectedEpisode != null) && ((bean.mpl_id == (selectedEpisode)!!.mpl_id))) {
        return@setOnMediaEpisodeClickListener
      }
      if (selectedEpisode != null && selectedEpisode!!.isSelected) {
        selectedEpisode!!.isSelected = false
        // indexOf finds the old selection in the same sorted list, and notifyItemChanged redraws
        // only that cell.
        val lastIndex: Int = mediaEpisodeList.indexOf(selectedEpisode)
        mediaEpisodeList[lastIndex] = selectedEpisode as MediaPlayEpisodeBean
        mMediaEpisodeAdapter.notifyItemChanged(lastIndex)
      }
      // This index is reused later in the callback to compute the episode's indexPosition.
      val position: Int = mediaEpisodeList.indexOf(bean)
      bean.isSelected = true
      mediaEpisodeList[position] = bean
      mMediaEpisodeAdapter.notifyItemChanged(position)
      selectedEpisode = bean


      // Before the network fetch, an event with code -2 and empty strings is posted, carrying the
      // current site and the tapped episode.
      val mediaInfoBean = MediaInfoBean()
      mediaInfoBean.mediaPlaySiteBean = mediaEpisodeJsonObjBean.mediaPlaySiteBean
      mediaInfoBean.playEpisodeBean = bean
      EventBus.getDefault().post(
        MediaPlayDataEvent(
          0,
          "",
          "",
          -2,
          mediaInfoBean
        )
      )

      // The callback receives the detailed episode. It first posts code -11 with "none" and the
      // title, and then resolves playback.
      MediaApiRepository.fetchEpisodeDetail(
        mediaEpisodeJsonObjBean.mediaPlayInfoBean!!.detail.news_id,
        bean.mpl_id
      )
      { episode: MediaPlayEpisodeBean ->
        val mediaInfoBean1 = MediaInfoBean()
        mediaInfoBean1.mediaPlaySiteBean = mediaEpisodeJsonObjBean.mediaPlaySiteBean
        mediaInfoBean1.playEpisodeBean = episode
        EventBus.getDefault().post(
          MediaPlayDataEvent(
            0,
            "none",
            episode.play_title,
            -11,
            mediaInfoBean1
          )
        )
        val site = mediaEpisodeJsonObjBean.mediaPlaySiteBean
        val info = mediaEpisodeJsonObjBean.mediaPlayInfoBean
        // The branch follows the pair of values: both null falls back to a previous episode; a
        // site with no URL switches sites; a non-null URL plays.
        AppFlowController.resolvePlayback(episode, site, info) { updatedSite, playUrl ->
          if (updatedSite == null && playUrl == null) {
            // Nothing resolved: fall back to the last played episode from history or the detail page
            val historyJson = CommonInfo.mediaMineHistory
            // If the history does not parse, the list is empty and the fallback goes straight to
            // the host activity.
            val mediaInfoBeans: ArrayList<MediaInfoBean> = try {
              val listType = object : TypeToken<ArrayList<MediaInfoBean?>?>() {}.type
              JsonHelper.gsonBuilder().create().fromJson(historyJson, listType)
            } catch (e: Exception) {
              ArrayList()
            }
            playEpisode = null
            // The first history entry that has a previous episode wins, along with its previous
            // site.
            for (history in mediaInfoBeans) {
              if (history.playPreEpisodeBean != null) {
                siteBean = history.mediaPlayPreSiteBean
                playEpisode = history.playPreEpisodeBean
                break
              }
            }
            if (playEpisode == null) {
              // This cast requires the host activity to be a MediaDetailActivity.
              playEpisode = (requireActivity() as MediaDetailActivity).mediaPlayEpisode
              siteBean = (requireActivity() as MediaDetailActivity).mediaPlaySite
            }
            val mediaInfoBean3 = MediaInfoBean()
            mediaInfoBean3.mediaPlaySiteBean = siteBean
            mediaInfoBean3.playEpisodeBean = playEpisode
            // The fallback episode's web_url is posted with code -4. If neither history nor the
            // activity gave an episode, playEpisode!! throws.
            EventBus.getDefault().post(
              MediaPlayDataEvent(
                0,
                playEpisode!!.web_url,
                episode.play_title,
                -4,
                mediaInfoBean3
              )
            )
          } else if (updatedSite != null && playUrl == null) {
            // Later clicks build their events from mediaEpisodeJsonObjBean, so they pick up this
            // site.
            mediaEpisodeJsonObjBean.mediaPlaySiteBean = updatedSite
            siteBean = updatedSite
            playEpisode = episode

            EventBus.getDefault()
              .post(
                MediaPlayEventBus(
                  0,
                  episode,
                  mediaEpisodeJsonObjBean
                )
              )
          } else {
            // This branch only runs when playUrl is non-null; updatedSite may be null here.
            val mediaInfoBean2 = MediaInfoBean()
            mediaInfoBean2.mediaPlaySiteBean = mediaEpisodeJsonObjBean.mediaPlaySiteBean
            // The sorted position is added to the tapped bean's own offset. For example, position
            // 3 with indexPosition 10 gives 13.
            episode.indexPosition = position + bean.indexPosition

            mediaInfoBean2.playEpisodeBean = episode
            val historyJson = CommonInfo.mediaMineHistory
            val mediaInfoBeans: ArrayList<MediaInfoBean> = try {
              val listType = object : TypeToken<ArrayList<MediaInfoBean?>?>() {}.type
              JsonHelper.gsonBuilder().create().fromJson(historyJson, listType)
            } catch (e: Exception) {
              ArrayList()
            }
            // Resume from the saved play time of this episode, if any
            for (history in mediaInfoBeans) {
              // The match is by mpl_id, and only the first match's curPlayTime is copied; with no
              // match the default is left as it is.
              if ((history.playEpisodeBean != null) && (history.playEpisodeBean.mpl_id == episode.mpl_id)) {
                mediaInfoBean2.curPlayTime = history.curPlayTime
                break
              }
            }
            // Code 1 carries the resolved URL, the title and the duration into playback.
            EventBus.getDefault().post(
              MediaPlayDataEvent(
                1,
                playUrl!!,
                episode.play_title,
                episode.duration,
                mediaInfoBean2
              )
            )
          }
        }
      }
    }
  }

  override fun createView(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): View {
    binding = FragmentDataEpisodePopBinding.inflate(inflater, container, false)
    val viewHost: View = binding!!.root

    // The check avoids a second registration if createView runs again on the same instance, which
    // EventBus would reject.
    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    initViews()
    initData()
    initListeners()
    AssetsUtil.configure(requireActivity(), false)
    return viewHost
  }

  override val pages: Array<String?> get() {
    return arrayOf("")
  }

  override fun onDestroy() {
    super.onDestroy()
    // Registration lasts until onDestroy rather than the view's destruction, so events still reach
    // this fragment while its view is gone.
    EventBus.getDefault().unregister(this)
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
  }


  @Subscribe
  fun appNetEvent(event: NetStatusEvent) {
  }

  companion object {
    /**
     * type is the index to preselect in the sorted list, or -1 for none, and dataListJson must
     * parse as MediaPlayEpisodeJsonObjBean.
     */
    fun newInstance(type: Int, dataListJson: String): EpisodeListFragment {
      val args = Bundle()
      val fragment = EpisodeListFragment()
      args.putInt("type", type)
      args.putString("loadData", dataListJson)
      fragment.setArguments(args)
      return fragment
    }
  }
}
