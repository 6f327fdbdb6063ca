package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * The lookup the view bindings in app.binding make for each of their views.
 */
public final class ViewBindingHelper {

  private ViewBindingHelper() {
  }

  /**
   * Finds the view with the given id below rootView (never rootView itself), or null when there
   * is none; the bindings report a null as a missing required view.
   */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      View view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return (T) view;
      }
    }
    return null;
  }
}
