/*
 * Holds one final reference per view of the media_detail layout, so callers need no lookups of
 * their own. inflate builds the layout tree without a parent and hands it to bind. bind looks up
 * every required child by id, stops at the first one that is absent and throws with that id's
 * resource name; it calls the private constructor only when all are present. A finished binding
 * therefore never carries a null view, and getRoot gives back the tree the views were found in.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.widget.LoadingTowDotView;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of media_detail (the playback page). playerLayout, errorLayout,
 * emptyLayout and fullscreenLayout overlap in one RelativeLayout; errorLayout holds loadingView.
 */
public final class MediaDetailBinding {
  /**
   * Kept private and read through getRoot, the one view the caller has to place in a parent or
   * window.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final TextView errorActionButton;

  @NonNull
  public final TextView errorCloseButton;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final FrameLayout fullscreenLayout;

  /**
   * Typed as a plain View, so any view class carrying header_layout binds here; a caller that
   * needs more must cast.
   */
  @NonNull
  public final View headerLayout;

  @NonNull
  public final LoadingTowDotView loadingView;

  @NonNull
  public final LinearLayout pipLayout;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final TextView siteNameText;

  @NonNull
  public final TextView siteSwitchButton;

  @NonNull
  public final TextView stopButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private MediaDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView deviceNameText, @NonNull FrameLayout emptyLayout,
      @NonNull TextView errorActionButton, @NonNull TextView errorCloseButton,
      @NonNull LinearLayout errorContainer, @NonNull FrameLayout errorLayout,
      @NonNull FrameLayout fullscreenLayout, @NonNull View headerLayout,
      @NonNull LoadingTowDotView loadingView, @NonNull LinearLayout pipLayout,
      @NonNull FrameLayout playerLayout, @NonNull TextView siteNameText,
      @NonNull TextView siteSwitchButton, @NonNull TextView stopButton,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deviceNameText = deviceNameText;
    this.emptyLayout = emptyLayout;
    this.errorActionButton = errorActionButton;
    this.errorCloseButton = errorCloseButton;
    this.errorContainer = errorContainer;
    this.errorLayout = errorLayout;
    this.fullscreenLayout = fullscreenLayout;
    this.headerLayout = headerLayout;
    this.loadingView = loadingView;
    this.pipLayout = pipLayout;
    this.playerLayout = playerLayout;
    this.siteNameText = siteNameText;
    this.siteSwitchButton = siteSwitchButton;
    this.stopButton = stopButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with attachToRoot false: the tree is attached to nothing, the root's layout
    // params are not resolved against a parent, and the caller must add getRoot() to a container
    // itself.
    View root = inflater.inflate(R.layout.media_detail, null, false);
    return bind(root);
  }

  @NonNull
  public static MediaDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the view it
    // wanted. Success returns from inside the block, so the lines after it run only when a view is
    // missing.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches below rootView, so nested views such as loadingView inside
      // errorLayout are found as well as direct children.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.device_name_text;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.error_action_button;
      TextView errorActionButton = ViewBindings.findChildViewById(rootView, id);
      if (errorActionButton == null) {
        break missingId;
      }

      id = R.id.error_close_button;
      TextView errorCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (errorCloseButton == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_layout;
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.fullscreen_layout;
      FrameLayout fullscreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingTowDotView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pip_layout;
      LinearLayout pipLayout = ViewBindings.findChildViewById(rootView, id);
      if (pipLayout == null) {
        break missingId;
      }

      id = R.id.player_layout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.site_name_text;
      TextView siteNameText = ViewBindings.findChildViewById(rootView, id);
      if (siteNameText == null) {
        break missingId;
      }

      id = R.id.site_switch_button;
      TextView siteSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (siteSwitchButton == null) {
        break missingId;
      }

      id = R.id.stop_button;
      TextView stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so only the first missing id in that order is named. For
      // example, with both stop_button and view_pager absent, the error names stop_button.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another class fails here with
      // ClassCastException, not with the missing-view error.
      return new MediaDetailBinding((LinearLayout) rootView, backButton, deviceNameText,
          emptyLayout, errorActionButton, errorCloseButton, errorContainer, errorLayout,
          fullscreenLayout, headerLayout, loadingView, pipLayout, playerLayout, siteNameText,
          siteSwitchButton, stopButton, tabLayout, viewPager);
    }
    // getResourceName gives the full name, in the form package:id/back_button, so the message
    // points at the exact entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
