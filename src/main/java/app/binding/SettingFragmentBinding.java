/*
 * Binds the fragment_liuliu_setting layout to final fields for twenty-six required child views:
 * sixteen about_ views, mine_title_layout and nine us_fun_ views. inflate builds the tree and
 * passes its root to bind. bind looks up each child in field order and only then calls the private
 * constructor; the first absent ID stops the lookups and is reported in a NullPointerException.
 * bind can also wrap a tree inflated elsewhere. Every field is final, so a binding is fixed to one
 * tree, and each child field it exposes is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;

public final class SettingFragmentBinding {
  /**
   * The view bind received, cast to ConstraintLayout; only getRoot exposes it.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout aboutAppLayout;

  public final TextView aboutAppTag;

  public final LinearLayout aboutCacheClearLayout;

  public final LinearLayout aboutCheckVersionLayout;

  public final LinearLayout aboutMineCollectLayout;

  public final LinearLayout aboutMineRecommendLayout;

  /**
   * Typed as TextView, so any TextView subclass at about_mine_recommend_switch binds, but only
   * TextView methods are reachable through this field without a cast.
   */
  public final TextView aboutMineRecommendSwitch;

  public final TextView aboutMineRecommendTag;

  public final LinearLayout aboutProtocolFeedback;

  public final TextView aboutProtocolFeedbackTag;

  public final LinearLayout aboutProtocolPrivacy;

  public final LinearLayout aboutProtocolUser;

  public final LinearLayout aboutShareAppLayout;

  public final TextView aboutShareAppTag;

  public final LinearLayout aboutTeenagerModelLayout;

  /**
   * Typed LinearLayout, so the view at about_watch_history must be a LinearLayout or subclass for
   * bind to succeed.
   */
  public final LinearLayout aboutWatchHistory;

  /**
   * The only RelativeLayout among the children; the view at mine_title_layout must be a
   * RelativeLayout or a subclass.
   */
  public final RelativeLayout mineTitleLayout;

  public final TextView usFunCacheArrowTag;

  public final TextView usFunCacheClearTag;

  /**
   * A plain TextView reference like the other us_fun_ fields; the binding keeps no text or state
   * of its own.
   */
  public final TextView usFunCacheValue;

  public final TextView usFunCheckVersionTag;

  public final TextView usFunMineCollectTag;

  public final TextView usFunPrivacyTag;

  public final TextView usFunTeenagerModelTag;

  public final TextView usFunUserTag;

  public final TextView usFunWatchHistoryTag;

  /**
   * Parameters are positional and mirror the field order. Runs of same-typed arguments, such as
   * the nine TextViews at the end, mean that swapping two here or in the call in bind still
   * compiles but wires views to the wrong fields. Only bind calls it, after every argument has
   * been checked non-null.
   */
  private SettingFragmentBinding(ConstraintLayout rootView,
      LinearLayout aboutAppLayout, TextView aboutAppTag,
      LinearLayout aboutCacheClearLayout, LinearLayout aboutCheckVersionLayout,
      LinearLayout aboutMineCollectLayout,
      LinearLayout aboutMineRecommendLayout, TextView aboutMineRecommendSwitch,
      TextView aboutMineRecommendTag,
      LinearLayout aboutProtocolFeedback, TextView aboutProtocolFeedbackTag,
      LinearLayout aboutProtocolPrivacy, LinearLayout aboutProtocolUser,
      LinearLayout aboutShareAppLayout, TextView aboutShareAppTag,
      LinearLayout aboutTeenagerModelLayout, LinearLayout aboutWatchHistory,
      RelativeLayout mineTitleLayout, TextView usFunCacheArrowTag,
      TextView usFunCacheClearTag, TextView usFunCacheValue,
      TextView usFunCheckVersionTag, TextView usFunMineCollectTag,
      TextView usFunPrivacyTag, TextView usFunTeenagerModelTag,
      TextView usFunUserTag, TextView usFunWatchHistoryTag) {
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
   * Returns the root layout; it is the view inflate adds to the parent when attaching was
   * requested.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SettingFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout name does not follow the class name, so the IDs looked up in bind must exist in
    // fragment_liuliu_setting. attachToRoot is false so the returned view is this layout's root,
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_liuliu_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; addView throws
      // NullPointerException otherwise.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingFragmentBinding bind(View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // Lookups follow field order, so if several views are absent only the earliest in this list
      // is reported.
      id = R.id.about_app_layout;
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
      // A view of the wrong class under mine_title_layout ends in ClassCastException at this
      // assignment, not in the missing-ID message below, which covers only absent IDs.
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

      // Suppose the sixteen about_ lookups, mine_title_layout and the first two us_fun_ lookups
      // succeed but us_fun_cache_value is absent. Then id equals R.id.us_fun_cache_value when the
      // break runs, and the message names that resource.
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

      // Last check; passing it means all twenty-six children were found.
      id = R.id.us_fun_watch_history_tag;
      TextView usFunWatchHistoryTag = ViewBindings.findChildViewById(rootView, id);
      if (usFunWatchHistoryTag == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException when the root of the given tree is
      // some other view type.
      return new SettingFragmentBinding((ConstraintLayout) rootView, aboutAppLayout, aboutAppTag,
          aboutCacheClearLayout, aboutCheckVersionLayout, aboutMineCollectLayout,
          aboutMineRecommendLayout, aboutMineRecommendSwitch, aboutMineRecommendTag,
          aboutProtocolFeedback, aboutProtocolFeedbackTag, aboutProtocolPrivacy, aboutProtocolUser,
          aboutShareAppLayout, aboutShareAppTag, aboutTeenagerModelLayout, aboutWatchHistory,
          mineTitleLayout, usFunCacheArrowTag, usFunCacheClearTag, usFunCacheValue,
          usFunCheckVersionTag, usFunMineCollectTag, usFunPrivacyTag, usFunTeenagerModelTag,
          usFunUserTag, usFunWatchHistoryTag);
    }
    // Runs only after a break, with id still set to the failed lookup; getResourceName yields the
    // package:type/entry name and throws Resources.NotFoundException for an ID these resources
    // lack.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning null keeps callers from holding a binding with any null
    // child field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
