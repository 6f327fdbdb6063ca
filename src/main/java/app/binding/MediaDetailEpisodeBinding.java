/*
 * Binds the fragment_media_detail_episode layout to typed, final fields so callers reach its
 * thirteen required child views without repeated lookups. inflate builds the view tree and passes
 * its root to bind. bind finds each child by ID in a fixed order and, only if all are present,
 * hands them with the root to the private constructor. bind can also be called directly on a tree
 * inflated elsewhere. A binding stays tied to one tree, and a missing child ends in an exception
 * rather than a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.widget.MarqueeTextView;
import androidx.viewbinding.ViewBindings;

public final class MediaDetailEpisodeBinding {
  /**
   * The same object bind was given, cast to ConstraintLayout; exposed only through getRoot.
   */
  private final ConstraintLayout rootView;

  public final TextView mediaDetailCat;

  public final LinearLayout mediaDetailCollectLayout;

  public final TextView mediaDetailCollectStatus;

  public final TextView mediaDetailCollectTag;

  public final TextView mediaDetailEpisodeAllTag;

  public final HorizontalScrollView mediaDetailEpisodeHlayout;

  public final RecyclerView mediaDetailEpisodeRecyclerView;

  public final TextView mediaDetailEpisodeTag;

  public final LinearLayout mediaDetailRecommendLayout;

  public final RecyclerView mediaDetailRecommendRecyclerView;

  public final TextView mediaDetailRecommendTag;

  public final TextView mediaDetailTitle;

  /**
   * Typed as MarqueeTextView, so the view at media_detail_video_notice must be that class or a
   * subclass, or the typed assignment in bind throws ClassCastException.
   */
  public final MarqueeTextView mediaDetailVideoNotice;

  /**
   * Called only from bind, after every child has been checked non-null; stores the references as
   * given. Many arguments share a type with their neighbours, so swapping two in the call still
   * compiles but binds the wrong views.
   */
  private MediaDetailEpisodeBinding(ConstraintLayout rootView,
      TextView mediaDetailCat, LinearLayout mediaDetailCollectLayout,
      TextView mediaDetailCollectStatus, TextView mediaDetailCollectTag,
      TextView mediaDetailEpisodeAllTag,
      HorizontalScrollView mediaDetailEpisodeHlayout,
      RecyclerView mediaDetailEpisodeRecyclerView,
      TextView mediaDetailEpisodeTag, LinearLayout mediaDetailRecommendLayout,
      RecyclerView mediaDetailRecommendRecyclerView,
      TextView mediaDetailRecommendTag, TextView mediaDetailTitle,
      MarqueeTextView mediaDetailVideoNotice) {
    this.rootView = rootView;
    this.mediaDetailCat = mediaDetailCat;
    this.mediaDetailCollectLayout = mediaDetailCollectLayout;
    this.mediaDetailCollectStatus = mediaDetailCollectStatus;
    this.mediaDetailCollectTag = mediaDetailCollectTag;
    this.mediaDetailEpisodeAllTag = mediaDetailEpisodeAllTag;
    this.mediaDetailEpisodeHlayout = mediaDetailEpisodeHlayout;
    this.mediaDetailEpisodeRecyclerView = mediaDetailEpisodeRecyclerView;
    this.mediaDetailEpisodeTag = mediaDetailEpisodeTag;
    this.mediaDetailRecommendLayout = mediaDetailRecommendLayout;
    this.mediaDetailRecommendRecyclerView = mediaDetailRecommendRecyclerView;
    this.mediaDetailRecommendTag = mediaDetailRecommendTag;
    this.mediaDetailTitle = mediaDetailTitle;
    this.mediaDetailVideoNotice = mediaDetailVideoNotice;
  }

  /**
   * Returns the root ConstraintLayout; when inflate was asked to attach, this is the view it added
   * to the parent.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MediaDetailEpisodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters and inflate returns the
    // new layout root; with true it would return the parent, and bind would receive the parent
    // instead.
    View root = inflater.inflate(R.layout.fragment_media_detail_episode, parent, false);
    if (attachToParent) {
      // A null parent is allowed only when attachToParent is false; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaDetailEpisodeBinding bind(View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the first in this
      // sequence is named.
      id = R.id.media_detail_cat;
      TextView mediaDetailCat = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailCat == null) {
        break missingId;
      }

      // Reassigning id before each lookup lets the code after the block report the right view: if
      // media_detail_cat is found but media_detail_collect_layout is not, the break leaves id at
      // R.id.media_detail_collect_layout.
      id = R.id.media_detail_collect_layout;
      LinearLayout mediaDetailCollectLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailCollectLayout == null) {
        break missingId;
      }

      id = R.id.media_detail_collect_status;
      TextView mediaDetailCollectStatus = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailCollectStatus == null) {
        break missingId;
      }

      id = R.id.media_detail_collect_tag;
      TextView mediaDetailCollectTag = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailCollectTag == null) {
        break missingId;
      }

      id = R.id.media_detail_episode_all_tag;
      TextView mediaDetailEpisodeAllTag = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailEpisodeAllTag == null) {
        break missingId;
      }

      id = R.id.media_detail_episode_hlayout;
      HorizontalScrollView mediaDetailEpisodeHlayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailEpisodeHlayout == null) {
        break missingId;
      }

      id = R.id.media_detail_episode_recyclerView;
      RecyclerView mediaDetailEpisodeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailEpisodeRecyclerView == null) {
        break missingId;
      }

      id = R.id.media_detail_episode_tag;
      TextView mediaDetailEpisodeTag = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailEpisodeTag == null) {
        break missingId;
      }

      id = R.id.media_detail_recommend_layout;
      LinearLayout mediaDetailRecommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailRecommendLayout == null) {
        break missingId;
      }

      id = R.id.media_detail_recommend_recyclerView;
      RecyclerView mediaDetailRecommendRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailRecommendRecyclerView == null) {
        break missingId;
      }

      id = R.id.media_detail_recommend_tag;
      TextView mediaDetailRecommendTag = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailRecommendTag == null) {
        break missingId;
      }

      id = R.id.media_detail_title;
      TextView mediaDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailTitle == null) {
        break missingId;
      }

      id = R.id.media_detail_video_notice;
      MarqueeTextView mediaDetailVideoNotice = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailVideoNotice == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new MediaDetailEpisodeBinding((ConstraintLayout) rootView, mediaDetailCat,
          mediaDetailCollectLayout, mediaDetailCollectStatus, mediaDetailCollectTag,
          mediaDetailEpisodeAllTag, mediaDetailEpisodeHlayout, mediaDetailEpisodeRecyclerView,
          mediaDetailEpisodeTag, mediaDetailRecommendLayout, mediaDetailRecommendRecyclerView,
          mediaDetailRecommendTag, mediaDetailTitle, mediaDetailVideoNotice);
    }
    // Reached only through a break; getResourceName turns the int ID into its package:type/entry
    // name and throws Resources.NotFoundException if these resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as an exception naming the view rather than as a null return, so callers
    // never get a binding with a null child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
