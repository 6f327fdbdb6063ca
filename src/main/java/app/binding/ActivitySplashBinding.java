/*
 * Binds the splash layout's three required children to final fields. inflate inflates
 * R.layout.activity_splash and delegates to bind, which looks up each id in turn, throws a
 * NullPointerException naming the first one it cannot find, and casts the root to FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;

public final class ActivitySplashBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splashIcon;

  @NonNull
  public final FrameLayout splashContainer;

  @NonNull
  public final TextView splashSlogan;

  /**
   * Reached only from bind, after all three lookups have returned non-null views.
   */
  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashIcon,
      @NonNull FrameLayout splashContainer, @NonNull TextView splashSlogan) {
    this.rootView = rootView;
    this.splashIcon = splashIcon;
    this.splashContainer = splashContainer;
    this.splashSlogan = splashSlogan;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams; use the other
    // overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // parent must be non-null when attachToParent is true. Adding happens before bind, so a bind
    // failure leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // If splash_cont_tag is missing, the remaining ids are never checked and the message names
      // splash_cont_tag.
      id = R.id.splash_cont_tag;
      ImageView splashIcon = ViewBindings.findChildViewById(rootView, id);
      if (splashIcon == null) {
        break missingId;
      }

      id = R.id.splash_container;
      FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashContainer == null) {
        break missingId;
      }

      id = R.id.splash_slogan;
      TextView splashSlogan = ViewBindings.findChildViewById(rootView, id);
      if (splashSlogan == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a missing child is reported before a
      // root of the wrong type would cause a ClassCastException.
      return new ActivitySplashBinding((FrameLayout) rootView, splashIcon, splashContainer,
          splashSlogan);
    }
    // id holds the lookup that failed; getResourceName gives its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
