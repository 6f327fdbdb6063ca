/*
 * Binds the data item fragment layout's banner, refresh layout, two RecyclerViews and a tag
 * TextView to final fields. The only inflate overload inflates R.layout.fragment_data_item and
 * hands the view to bind. bind looks up each child in the order written, throws a
 * NullPointerException naming the first id missing, and otherwise casts the root to LinearLayout
 * and builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.custom.banner.BannerViewPager;
import androidx.viewbinding.ViewBindings;

public final class FragmentDataItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerViewPager bannerPager;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView styleRecommendList;

  @NonNull
  public final TextView styleTag;

  @NonNull
  public final RecyclerView waterfallList;

  /**
   * Stores the five children found by bind; none can be null here.
   */
  private FragmentDataItemBinding(@NonNull LinearLayout rootView,
      @NonNull BannerViewPager bannerPager, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView styleRecommendList, @NonNull TextView styleTag,
      @NonNull RecyclerView waterfallList) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
    this.refreshLayout = refreshLayout;
    this.styleRecommendList = styleRecommendList;
    this.styleTag = styleTag;
    this.waterfallList = waterfallList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds the root's LayoutParams without attaching it; the root is
    // attached below only when requested.
    View root = inflater.inflate(R.layout.fragment_data_item, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView, before any
    // binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Order decides the message: if home_banner_viewpager2 and home_style_tag are both missing,
      // only home_banner_viewpager2 is named and the later ids are not tried.
      id = R.id.home_banner_viewpager2;
      BannerViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.home_data_fresh_layout;
      // Must be a SmartRefreshLayout; a view of another class under this id causes a
      // ClassCastException.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.home_style_recommend_recyclerView;
      RecyclerView styleRecommendList = ViewBindings.findChildViewById(rootView, id);
      if (styleRecommendList == null) {
        break missingId;
      }

      id = R.id.home_style_tag;
      TextView styleTag = ViewBindings.findChildViewById(rootView, id);
      if (styleTag == null) {
        break missingId;
      }

      id = R.id.home_waterfall_recommend_recyclerView;
      RecyclerView waterfallList = ViewBindings.findChildViewById(rootView, id);
      if (waterfallList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed.
      return new FragmentDataItemBinding((LinearLayout) rootView, bannerPager, refreshLayout,
          styleRecommendList, styleTag, waterfallList);
    }
    // id holds the lookup that failed; getResourceName turns it into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
