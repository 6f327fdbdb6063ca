package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of activity_collect (the favourites list).
 */
public final class ActivityCollectBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final View titleBar;

  @NonNull
  public final TextView btnClear;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final TextView layoutEmpty;

  @NonNull
  public final RecyclerView rvList;

  private ActivityCollectBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull View titleBar, @NonNull TextView btnClear, @NonNull TextView btnDelete,
      @NonNull TextView tvEdit, @NonNull LinearLayout layoutBottom, @NonNull TextView layoutEmpty,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.titleBar = titleBar;
    this.btnClear = btnClear;
    this.btnDelete = btnDelete;
    this.tvEdit = tvEdit;
    this.layoutBottom = layoutBottom;
    this.layoutEmpty = layoutEmpty;
    this.rvList = rvList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_collect, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityCollectBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.about_close;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.about_statusBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.collect_clear;
      TextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.collect_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.collect_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.collect_edit_layout;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.collect_none;
      TextView layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.collect_recyclerView;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      return new ActivityCollectBinding((LinearLayout) rootView, btnBack, titleBar, btnClear,
          btnDelete, tvEdit, layoutBottom, layoutEmpty, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
