/*
 * Holds typed references to the views of the fragment_mine layout so callers can use them without
 * repeated id lookups. Callers get an instance either from inflate, which creates the view tree
 * and hands its root to bind, or from bind directly on a view that already holds that layout. bind
 * looks up twenty-six required child views in a fixed order and, only when every one is present,
 * passes them with the root to the private constructor, which stores them in final fields. If any
 * lookup fails, bind throws instead of returning a partly filled binding. getRoot then exposes the
 * root view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mediacorelib.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentMineBinding {
  /**
   * Declared as ConstraintLayout because bind casts the given root to that type; it is reachable
   * only through getRoot, unlike the child views, which are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every view field below, this is final and assigned once by the constructor, so it keeps
   * pointing at the view found when bind ran even if the hierarchy later changes.
   */
  @NonNull
  public final LinearLayout aboutAppLayout;

  @NonNull
  public final TextView aboutAppTag;

  @NonNull
  public final LinearLayout aboutCacheClearLayout;

  @NonNull
  public final LinearLayout aboutCheckVersionLayout;

  @NonNull
  public final LinearLayout aboutMineCollectLayout;

  @NonNull
  public final LinearLayout aboutMineRecommendLayout;

  @NonNull
  public final TextView aboutMineRecommendSwitch;

  @NonNull
  public final TextView aboutMineRecommendTag;

  @NonNull
  public final LinearLayout aboutProtocolFeedback;

  @NonNull
  public final TextView aboutProtocolFeedbackTag;

  @NonNull
  public final LinearLayout aboutProtocolPrivacy;

  @NonNull
  public final LinearLayout aboutProtocolUser;

  @NonNull
  public final LinearLayout aboutShareAppLayout;

  @NonNull
  public final TextView aboutShareAppTag;

  @NonNull
  public final LinearLayout aboutTeenagerModelLayout;

  @NonNull
  public final LinearLayout aboutWatchHistory;

  /**
   * The only RelativeLayout here; bind declares its local with the same type, so a layout that
   * puts another view class under mine_title_layout fails with a ClassCastException inside bind
   * rather than at a null check.
   */
  @NonNull
  public final RelativeLayout mineTitleLayout;

  @NonNull
  public final TextView usFunCacheArrowTag;

  @NonNull
  public final TextView usFunCacheClearTag;

  @NonNull
  public final TextView usFunCacheValue;

  @NonNull
  public final TextView usFunCheckVersionTag;

  @NonNull
  public final TextView usFunMineCollectTag;

  @NonNull
  public final TextView usFunPrivacyTag;

  @NonNull
  public final TextView usFunTeenagerModelTag;

  @NonNull
  public final TextView usFunUserTag;

  @NonNull
  public final TextView usFunWatchHistoryTag;

  /**
   * Private, so bind is the only way to build an instance, and every instance it builds has all
   * twenty-six views non-null; the parameter order must match the argument order in bind's return
   * because neighbouring parameters often share a type and a swap would still compile.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aboutAppLayout, @NonNull TextView aboutAppTag,
      @NonNull LinearLayout aboutCacheClearLayout, @NonNull LinearLayout aboutCheckVersionLayout,
      @NonNull LinearLayout aboutMineCollectLayout, @NonNull LinearLayout aboutMineRecommendLayout,
      @NonNull TextView aboutMineRecommendSwitch, @NonNull TextView aboutMineRecommendTag,
      @NonNull LinearLayout aboutProtocolFeedback, @NonNull TextView aboutProtocolFeedbackTag,
      @NonNull LinearLayout aboutProtocolPrivacy, @NonNull LinearLayout aboutProtocolUser,
      @NonNull LinearLayout aboutShareAppLayout, @NonNull TextView aboutShareAppTag,
      @NonNull LinearLayout aboutTeenagerModelLayout, @NonNull LinearLayout aboutWatchHistory,
      @NonNull RelativeLayout mineTitleLayout, @NonNull TextView usFunCacheArrowTag,
      @NonNull TextView usFunCacheClearTag, @NonNull TextView usFunCacheValue,
      @NonNull TextView usFunCheckVersionTag, @NonNull TextView usFunMineCollectTag,
      @NonNull TextView usFunPrivacyTag, @NonNull TextView usFunTeenagerModelTag,
      @NonNull TextView usFunUserTag, @NonNull TextView usFunWatchHistoryTag) {
    this.rootView = rootView;
    this.aboutAppLayout = aboutAppLayout;
    this.aboutAppTag = aboutAppTag;
    this.aboutCacheClearLayout = aboutCacheClearLayout;
    this.aboutCheckVersionLayout = aboutCheckVersionLayout;
    this.aboutMineCollectLayout = aboutMineCollectLayout;
    this.aboutMineRecommendLayout = aboutMineRecommendLayout;
    this.aboutMineRecommendSwitch = aboutMineRecommendSwitch;
    this.aboutMineRecommendTag = aboutMineRecommendTag;
    this.aboutProtocolFeedback = aboutProtocolFeedback;
    this.aboutProtocolFeedbackTag = aboutProtocolFeedbackTag;
    this.aboutProtocolPrivacy = aboutProtocolPrivacy;
    this.aboutProtocolUser = aboutProtocolUser;
    this.aboutShareAppLayout = aboutShareAppLayout;
    this.aboutShareAppTag = aboutShareAppTag;
    this.aboutTeenagerModelLayout = aboutTeenagerModelLayout;
    this.aboutWatchHistory = aboutWatchHistory;
    this.mineTitleLayout = mineTitleLayout;
    this.usFunCacheArrowTag = usFunCacheArrowTag;
    this.usFunCacheClearTag = usFunCacheClearTag;
    this.usFunCacheValue = usFunCacheValue;
    this.usFunCheckVersionTag = usFunCheckVersionTag;
    this.usFunMineCollectTag = usFunMineCollectTag;
    this.usFunPrivacyTag = usFunPrivacyTag;
    this.usFunTeenagerModelTag = usFunTeenagerModelTag;
    this.usFunUserTag = usFunUserTag;
    this.usFunWatchHistoryTag = usFunWatchHistoryTag;
  }

  /**
   * Returns the same root object on every call, either the view inflate created or the view handed
   * to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the view tree from R.layout.fragment_mine and binds it in one step.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent to build layout params
    // for the root while leaving attachment to the next step.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view that already contains the layout's children; the root itself must be a
   * ConstraintLayout or the final cast throws.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block, skipping the return and landing on the error
    // path with id still holding the id that failed.
    missingId: {
      // Lookups run in field order and stop at the first miss, so when several ids are absent only
      // the first in this sequence is reported; if about_app_tag and us_fun_user_tag are both
      // gone, the message names about_app_tag.
      id = R.id.about_app_layout;
      // findChildViewById searches the views below rootView for the id and returns null when
      // nothing matches, which is what each null check relies on.
      LinearLayout aboutAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppLayout == null) {
        break missingId;
      }

      id = R.id.about_app_tag;
      TextView aboutAppTag = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppTag == null) {
        break missingId;
      }

      id = R.id.about_cache_clear_layout;
      LinearLayout aboutCacheClearLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutCacheClearLayout == null) {
        break missingId;
      }

      id = R.id.about_check_version_layout;
      LinearLayout aboutCheckVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutCheckVersionLayout == null) {
        break missingId;
      }

      id = R.id.about_mine_collect_layout;
      LinearLayout aboutMineCollectLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutMineCollectLayout == null) {
        break missingId;
      }

      id = R.id.about_mine_recommend_layout;
      LinearLayout aboutMineRecommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutMineRecommendLayout == null) {
        break missingId;
      }

      id = R.id.about_mine_recommend_switch;
      TextView aboutMineRecommendSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aboutMineRecommendSwitch == null) {
        break missingId;
      }

      id = R.id.about_mine_recommend_tag;
      TextView aboutMineRecommendTag = ViewBindings.findChildViewById(rootView, id);
      if (aboutMineRecommendTag == null) {
        break missingId;
      }

      id = R.id.about_protocol_feedback;
      LinearLayout aboutProtocolFeedback = ViewBindings.findChildViewById(rootView, id);
      if (aboutProtocolFeedback == null) {
        break missingId;
      }

      id = R.id.about_protocol_feedback_tag;
      TextView aboutProtocolFeedbackTag = ViewBindings.findChildViewById(rootView, id);
      if (aboutProtocolFeedbackTag == null) {
        break missingId;
      }

      id = R.id.about_protocol_privacy;
      LinearLayout aboutProtocolPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (aboutProtocolPrivacy == null) {
        break missingId;
      }

      id = R.id.about_protocol_user;
      LinearLayout aboutProtocolUser = ViewBindings.findChildViewById(rootView, id);
      if (aboutProtocolUser == null) {
        break missingId;
      }

      id = R.id.about_share_app_layout;
      LinearLayout aboutShareAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutShareAppLayout == null) {
        break missingId;
      }

      id = R.id.about_share_app_tag;
      TextView aboutShareAppTag = ViewBindings.findChildViewById(rootView, id);
      if (aboutShareAppTag == null) {
        break missingId;
      }

      id = R.id.about_teenager_model_layout;
      LinearLayout aboutTeenagerModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutTeenagerModelLayout == null) {
        break missingId;
      }

      id = R.id.about_watch_history;
      LinearLayout aboutWatchHistory = ViewBindings.findChildViewById(rootView, id);
      if (aboutWatchHistory == null) {
        break missingId;
      }

      id = R.id.mine_title_layout;
      RelativeLayout mineTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineTitleLayout == null) {
        break missingId;
      }

      id = R.id.us_fun_cache_arrow_tag;
      TextView usFunCacheArrowTag = ViewBindings.findChildViewById(rootView, id);
      if (usFunCacheArrowTag == null) {
        break missingId;
      }

      id = R.id.us_fun_cache_clear_tag;
      TextView usFunCacheClearTag = ViewBindings.findChildViewById(rootView, id);
      if (usFunCacheClearTag == null) {
        break missingId;
      }

      // An id used by two views in the layout resolves to whichever one the search meets first, so
      // ids should stay unique for this lookup to find the intended view.
      id = R.id.us_fun_cache_value;
      TextView usFunCacheValue = ViewBindings.findChildViewById(rootView, id);
      if (usFunCacheValue == null) {
        break missingId;
      }

      id = R.id.us_fun_check_version_tag;
      TextView usFunCheckVersionTag = ViewBindings.findChildViewById(rootView, id);
      if (usFunCheckVersionTag == null) {
        break missingId;
      }

      id = R.id.us_fun_mine_collect_tag;
      TextView usFunMineCollectTag = ViewBindings.findChildViewById(rootView, id);
      if (usFunMineCollectTag == null) {
        break missingId;
      }

      id = R.id.us_fun_privacy_tag;
      TextView usFunPrivacyTag = ViewBindings.findChildViewById(rootView, id);
      if (usFunPrivacyTag == null) {
        break missingId;
      }

      id = R.id.us_fun_teenager_model_tag;
      TextView usFunTeenagerModelTag = ViewBindings.findChildViewById(rootView, id);
      if (usFunTeenagerModelTag == null) {
        break missingId;
      }

      id = R.id.us_fun_user_tag;
      TextView usFunUserTag = ViewBindings.findChildViewById(rootView, id);
      if (usFunUserTag == null) {
        break missingId;
      }

      id = R.id.us_fun_watch_history_tag;
      TextView usFunWatchHistoryTag = ViewBindings.findChildViewById(rootView, id);
      if (usFunWatchHistoryTag == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded; the root is cast to ConstraintLayout
      // only here, so a root of another type fails with a ClassCastException after every child was
      // found.
      return new FragmentMineBinding((ConstraintLayout) rootView, aboutAppLayout, aboutAppTag,
          aboutCacheClearLayout, aboutCheckVersionLayout, aboutMineCollectLayout,
          aboutMineRecommendLayout, aboutMineRecommendSwitch, aboutMineRecommendTag,
          aboutProtocolFeedback, aboutProtocolFeedbackTag, aboutProtocolPrivacy, aboutProtocolUser,
          aboutShareAppLayout, aboutShareAppTag, aboutTeenagerModelLayout, aboutWatchHistory,
          mineTitleLayout, usFunCacheArrowTag, usFunCacheClearTag, usFunCacheValue,
          usFunCheckVersionTag, usFunMineCollectTag, usFunPrivacyTag, usFunTeenagerModelTag,
          usFunUserTag, usFunWatchHistoryTag);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id ending in, for example, id/about_app_tag rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning a binding with a null field keeps the @NonNull promise on
    // every field; a caller that wants to tolerate a missing view must catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
