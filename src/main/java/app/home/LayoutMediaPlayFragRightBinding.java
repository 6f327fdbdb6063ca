package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of layout_media_play_frag_right (the site and episode list panel).
 */
public final class LayoutMediaPlayFragRightBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView curSite;

  @NonNull
  public final TextView keepEmptyView;

  @NonNull
  public final LinearLayout layoutSelectSites;

  @NonNull
  public final ExpandableListView lpList;

  private LayoutMediaPlayFragRightBinding(@NonNull LinearLayout rootView,
      @NonNull TextView curSite, @NonNull TextView keepEmptyView,
      @NonNull LinearLayout layoutSelectSites, @NonNull ExpandableListView lpList) {
    this.rootView = rootView;
    this.curSite = curSite;
    this.keepEmptyView = keepEmptyView;
    this.layoutSelectSites = layoutSelectSites;
    this.lpList = lpList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaPlayFragRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_media_play_frag_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaPlayFragRightBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.cur_site;
      TextView curSite = ViewBindings.findChildViewById(rootView, id);
      if (curSite == null) {
        break missingId;
      }

      id = R.id.keep_empty_view;
      TextView keepEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (keepEmptyView == null) {
        break missingId;
      }

      id = R.id.layout_select_sites;
      LinearLayout layoutSelectSites = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectSites == null) {
        break missingId;
      }

      id = R.id.lp_list;
      ExpandableListView lpList = ViewBindings.findChildViewById(rootView, id);
      if (lpList == null) {
        break missingId;
      }

      return new LayoutMediaPlayFragRightBinding((LinearLayout) rootView, curSite, keepEmptyView,
          layoutSelectSites, lpList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
