/*
 * Binds the web screen layout's root and its four required children to final fields. inflate
 * inflates R.layout.activity_web and passes the view to bind. bind finds each child by id in the
 * order written, throws a NullPointerException naming the first id missing, and otherwise casts
 * the root to RelativeLayout for getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityWebBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View statusBar;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Typed as the platform WebView, so the view found under app_web must be a WebView or a subclass
   * of it.
   */
  @NonNull
  public final WebView webView;

  private ActivityWebBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
      @NonNull View statusBar, @NonNull LinearLayout titleLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.statusBar = statusBar;
    this.titleLayout = titleLayout;
    this.webView = webView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added by hand below when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.about_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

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

      // Looked up last, so it is reported only when the three title-bar ids before it were all
      // found.
      id = R.id.app_web;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws a ClassCastException after all
      // lookups have passed.
      return new ActivityWebBinding((RelativeLayout) rootView, closeButton, statusBar, titleLayout,
          webView);
    }
    // id still holds the failed lookup, and getResourceName converts it to a readable
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
