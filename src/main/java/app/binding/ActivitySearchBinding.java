/*
 * Gives typed access to the views of the search screen layout, so callers can reach them without
 * repeated lookups. A caller either calls inflate, which inflates R.layout.activity_serch and
 * passes the result to bind, or calls bind directly on a root that is already inflated. bind finds
 * each required child by id and throws a NullPointerException naming the first id it cannot find;
 * otherwise it hands every view to the private constructor. An instance holds only final fields
 * set once, so a new layout needs a new bind call and a new instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.base.FlowLayout;
import com.valritix.mediacorelib.custom.banner.BannerViewPager;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads end in
 * bind.
 */
public final class ActivitySearchBinding {
  /**
   * Kept private and exposed through getRoot; it holds the same object as the public field
   * rootSerch.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View statusBar;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it and getRoot() return one and
   * the same view.
   */
  @NonNull
  public final RelativeLayout rootSerch;

  @NonNull
  public final BannerViewPager bannerTest;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final FrameLayout searchInputLayout;

  @NonNull
  public final FrameLayout searchContentsLayout;

  @NonNull
  public final SmartRefreshLayout associationalRefresh;

  @NonNull
  public final RecyclerView associationalList;

  @NonNull
  public final TextView associationalNone;

  @NonNull
  public final NestedScrollView searchContent;

  @NonNull
  public final FlowLayout historyFlow;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final TextView historyTag;

  @NonNull
  public final TextView hotHistoryTag;

  @NonNull
  public final LinearLayout hotLayout;

  @NonNull
  public final RecyclerView hotList;

  @NonNull
  public final TextView hotTag;

  @NonNull
  public final LinearLayout keywordsLayout;

  @NonNull
  public final LinearLayout popLayout;

  @NonNull
  public final RecyclerView popList;

  @NonNull
  public final ConstraintLayout recommendLayout;

  @NonNull
  public final RecyclerView recommendList;

  @NonNull
  public final TextView recommendTag;

  @NonNull
  public final TextView refreshTag;

  /**
   * Only stores references. Every null check happens in bind before this runs, so each field is
   * non-null by the time an instance exists.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
      @NonNull View statusBar, @NonNull LinearLayout titleLayout, @NonNull RelativeLayout rootSerch,
      @NonNull BannerViewPager bannerTest, @NonNull TextView searchCancel,
      @NonNull EditText searchInput, @NonNull FrameLayout searchInputLayout,
      @NonNull FrameLayout searchContentsLayout, @NonNull SmartRefreshLayout associationalRefresh,
      @NonNull RecyclerView associationalList, @NonNull TextView associationalNone,
      @NonNull NestedScrollView searchContent, @NonNull FlowLayout historyFlow,
      @NonNull LinearLayout historyLayout, @NonNull TextView historyTag,
      @NonNull TextView hotHistoryTag, @NonNull LinearLayout hotLayout,
      @NonNull RecyclerView hotList, @NonNull TextView hotTag, @NonNull LinearLayout keywordsLayout,
      @NonNull LinearLayout popLayout, @NonNull RecyclerView popList,
      @NonNull ConstraintLayout recommendLayout, @NonNull RecyclerView recommendList,
      @NonNull TextView recommendTag, @NonNull TextView refreshTag) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.statusBar = statusBar;
    this.titleLayout = titleLayout;
    this.rootSerch = rootSerch;
    this.bannerTest = bannerTest;
    this.searchCancel = searchCancel;
    this.searchInput = searchInput;
    this.searchInputLayout = searchInputLayout;
    this.searchContentsLayout = searchContentsLayout;
    this.associationalRefresh = associationalRefresh;
    this.associationalList = associationalList;
    this.associationalNone = associationalNone;
    this.searchContent = searchContent;
    this.historyFlow = historyFlow;
    this.historyLayout = historyLayout;
    this.historyTag = historyTag;
    this.hotHistoryTag = hotHistoryTag;
    this.hotLayout = hotLayout;
    this.hotList = hotList;
    this.hotTag = hotTag;
    this.keywordsLayout = keywordsLayout;
    this.popLayout = popLayout;
    this.popList = popList;
    this.recommendLayout = recommendLayout;
    this.recommendList = recommendList;
    this.recommendTag = recommendTag;
    this.refreshTag = refreshTag;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to resolve the root's layout attributes against, so
   * the root's own layout_width and layout_height are not turned into LayoutParams. Callers that
   * need them should use the three-argument overload with a parent.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView below throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams of the parent's type for the root, and
    // passing false stops it from adding the view itself; adding is done by hand below.
    View root = inflater.inflate(R.layout.activity_serch, parent, false);
    // The root is added before bind runs, so if bind throws, the root stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call does fresh lookups and returns a new instance; nothing is cached between calls.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block straight to the error path below, with
    // id still holding the id that returned null. Only a run in which every lookup succeeds
    // reaches the return inside the block.
    missingId: {
      // Lookups run in the order written, and that order decides which id is reported when several
      // are missing. For example, if about_close and serch_hot_tag are both absent, the message
      // names about_close and serch_hot_tag is never tried.
      id = R.id.about_close;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when nothing matches. The result is assigned to the
      // declared type, so a view with this id but a different class fails with a
      // ClassCastException instead of the missing-view error.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.about_statusBar;
      // Typed as plain View, so a view of any class with this id passes.
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.about_title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.home_banner_test;
      BannerViewPager bannerTest = ViewBindings.findChildViewById(rootView, id);
      if (bannerTest == null) {
        break missingId;
      }

      id = R.id.home_serch_cancel;
      TextView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.home_serch_cont;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.home_serch_cont_layout;
      FrameLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.home_serch_conts_layout;
      FrameLayout searchContentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchContentsLayout == null) {
        break missingId;
      }

      id = R.id.serch_associational_keywords_fresh_layout;
      SmartRefreshLayout associationalRefresh = ViewBindings.findChildViewById(rootView, id);
      if (associationalRefresh == null) {
        break missingId;
      }

      id = R.id.serch_associational_keywords_recyclerView;
      RecyclerView associationalList = ViewBindings.findChildViewById(rootView, id);
      if (associationalList == null) {
        break missingId;
      }

      id = R.id.serch_associational_none;
      TextView associationalNone = ViewBindings.findChildViewById(rootView, id);
      if (associationalNone == null) {
        break missingId;
      }

      id = R.id.serch_cont_layout;
      NestedScrollView searchContent = ViewBindings.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }

      id = R.id.serch_history_flowlayout;
      FlowLayout historyFlow = ViewBindings.findChildViewById(rootView, id);
      if (historyFlow == null) {
        break missingId;
      }

      id = R.id.serch_history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.serch_history_tag;
      TextView historyTag = ViewBindings.findChildViewById(rootView, id);
      if (historyTag == null) {
        break missingId;
      }

      id = R.id.serch_hot_history_tag;
      TextView hotHistoryTag = ViewBindings.findChildViewById(rootView, id);
      if (hotHistoryTag == null) {
        break missingId;
      }

      id = R.id.serch_hot_layout;
      LinearLayout hotLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotLayout == null) {
        break missingId;
      }

      id = R.id.serch_hot_recyclerView;
      RecyclerView hotList = ViewBindings.findChildViewById(rootView, id);
      if (hotList == null) {
        break missingId;
      }

      id = R.id.serch_hot_tag;
      TextView hotTag = ViewBindings.findChildViewById(rootView, id);
      if (hotTag == null) {
        break missingId;
      }

      id = R.id.serch_keywords_layout;
      LinearLayout keywordsLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordsLayout == null) {
        break missingId;
      }

      // This cast needs no lookup, but it runs only after every earlier child was found. A root
      // that is not a RelativeLayout therefore fails here with a ClassCastException, unless a
      // missing earlier child has already caused the NullPointerException.
      RelativeLayout rootSerch = (RelativeLayout) rootView;

      id = R.id.serch_pop_layout;
      LinearLayout popLayout = ViewBindings.findChildViewById(rootView, id);
      if (popLayout == null) {
        break missingId;
      }

      id = R.id.serch_pop_recyclerView;
      RecyclerView popList = ViewBindings.findChildViewById(rootView, id);
      if (popList == null) {
        break missingId;
      }

      id = R.id.serch_recommend_layout;
      ConstraintLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendLayout == null) {
        break missingId;
      }

      id = R.id.serch_recommend_recyclerView;
      RecyclerView recommendList = ViewBindings.findChildViewById(rootView, id);
      if (recommendList == null) {
        break missingId;
      }

      id = R.id.serch_recommend_tag;
      TextView recommendTag = ViewBindings.findChildViewById(rootView, id);
      if (recommendTag == null) {
        break missingId;
      }

      id = R.id.serch_refresh_tag;
      TextView refreshTag = ViewBindings.findChildViewById(rootView, id);
      if (refreshTag == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as rootSerch, so both fields point to
      // one view.
      return new ActivitySearchBinding((RelativeLayout) rootView, closeButton, statusBar,
          titleLayout, rootSerch, bannerTest, searchCancel, searchInput, searchInputLayout,
          searchContentsLayout, associationalRefresh, associationalList, associationalNone,
          searchContent, historyFlow, historyLayout, historyTag, hotHistoryTag, hotLayout, hotList,
          hotTag, keywordsLayout, popLayout, popList, recommendLayout, recommendList, recommendTag,
          refreshTag);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message shows the id entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it also propagates out of inflate to whichever method called
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
