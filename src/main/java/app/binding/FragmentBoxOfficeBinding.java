/*
 * Binds the box office fragment layout's loading view, its container and a MyWebView to final
 * fields. Only the three-argument inflate is offered; it inflates R.layout.fragment_box_office and
 * passes the view to bind. bind finds each child by id, throws a NullPointerException naming the
 * first one missing, and casts the root to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.widget.LoadingTowDotView;
import com.valritix.mediacorelib.widget.MyWebView;
import androidx.viewbinding.ViewBindings;

public final class FragmentBoxOfficeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingTowDotView loadingView;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final MyWebView webView;

  private FragmentBoxOfficeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingTowDotView loadingView, @NonNull FrameLayout loadingLayout,
      @NonNull MyWebView webView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.loadingLayout = loadingLayout;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used only to resolve the root's LayoutParams; it is added to only when
   * attachToParent is true, and must then be non-null.
   */
  @NonNull
  public static FragmentBoxOfficeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_box_office, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxOfficeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.box_office_loading;
      // The result is assigned to LoadingTowDotView, so a view of another class under this id
      // causes a ClassCastException rather than the missing-view error.
      LoadingTowDotView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.box_office_loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.box_office_web;
      // Must be a MyWebView; the type is fixed by this assignment.
      MyWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Cast after all three lookups succeed; a root of another type fails here with a
      // ClassCastException.
      return new FragmentBoxOfficeBinding((ConstraintLayout) rootView, loadingView, loadingLayout,
          webView);
    }
    // Reached only through a break, naming the id that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
