/*
 * Binds the teenager screen layout's five required children to final fields, reached through
 * getRoot and the public fields. inflate inflates R.layout.activity_teenager and hands the view to
 * bind. bind looks up each id in the order written, throws a NullPointerException naming the first
 * one missing, and otherwise casts the root to RelativeLayout and builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityTeenagerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View statusBar;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView teenagerModeSet;

  /**
   * Only stores references; all null checks were done in bind.
   */
  private ActivityTeenagerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView closeButton, @NonNull View statusBar, @NonNull LinearLayout titleLayout,
      @NonNull TextView teenagerModeSet) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.closeButton = closeButton;
    this.statusBar = statusBar;
    this.titleLayout = titleLayout;
    this.teenagerModeSet = teenagerModeSet;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not resolved into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeenagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build LayoutParams here. It is added to below only when
    // attachToParent is true, and it must then be non-null.
    View root = inflater.inflate(R.layout.activity_teenager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenagerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Order matters for the error message: if about_avatar and teenager_model_set are both
      // missing, only about_avatar is named.
      id = R.id.about_avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.about_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Declared as plain View, so any view class carrying this id is accepted.
      id = R.id.about_statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.about_title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.teenager_model_set;
      TextView teenagerModeSet = ViewBindings.findChildViewById(rootView, id);
      if (teenagerModeSet == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root that is not a RelativeLayout fails with a
      // ClassCastException only when all five children were found.
      return new ActivityTeenagerBinding((RelativeLayout) rootView, avatar, closeButton, statusBar,
          titleLayout, teenagerModeSet);
    }
    // Reached only by a break, with id set to the lookup that returned null; the message carries
    // the resource name, not the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
