/*
 * Binds the fragment_media_detail_intro layout to final fields for its nine required child views.
 * inflate creates the tree and forwards its root to bind. bind looks up every child by ID and
 * constructs the binding only when all nine are found; otherwise it throws, naming the first
 * missing ID. Callers with an existing tree may call bind directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;

public final class MediaDetailIntroBinding {
  /**
   * Root of the bound tree; callers obtain it through getRoot.
   */
  private final ConstraintLayout rootView;

  public final TextView mediaDetailIntroAct;

  public final HorizontalScrollView mediaDetailIntroCatLayout;

  public final RecyclerView mediaDetailIntroCatRecyclerView;

  public final TextView mediaDetailIntroDesc;

  public final TextView mediaDetailIntroDir;

  /**
   * Held as ImageView; a subclass in the layout binds here too, but a view of another class at
   * media_detail_intro_pic_cont throws ClassCastException in bind.
   */
  public final ImageView mediaDetailIntroPicCont;

  /**
   * Requires a CardView, or a subclass, at media_detail_intro_pic_layout; the typed assignment in
   * bind enforces this.
   */
  public final CardView mediaDetailIntroPicLayout;

  public final TextView mediaDetailIntroTitle;

  public final TextView mediaDetailIntroUpdate;

  /**
   * Private, so bind, which has already rejected null children, is the only way to build an
   * instance; values are stored as passed.
   */
  private MediaDetailIntroBinding(ConstraintLayout rootView,
      TextView mediaDetailIntroAct,
      HorizontalScrollView mediaDetailIntroCatLayout,
      RecyclerView mediaDetailIntroCatRecyclerView,
      TextView mediaDetailIntroDesc, TextView mediaDetailIntroDir,
      ImageView mediaDetailIntroPicCont,
      CardView mediaDetailIntroPicLayout, TextView mediaDetailIntroTitle,
      TextView mediaDetailIntroUpdate) {
    this.rootView = rootView;
    this.mediaDetailIntroAct = mediaDetailIntroAct;
    this.mediaDetailIntroCatLayout = mediaDetailIntroCatLayout;
    this.mediaDetailIntroCatRecyclerView = mediaDetailIntroCatRecyclerView;
    this.mediaDetailIntroDesc = mediaDetailIntroDesc;
    this.mediaDetailIntroDir = mediaDetailIntroDir;
    this.mediaDetailIntroPicCont = mediaDetailIntroPicCont;
    this.mediaDetailIntroPicLayout = mediaDetailIntroPicLayout;
    this.mediaDetailIntroTitle = mediaDetailIntroTitle;
    this.mediaDetailIntroUpdate = mediaDetailIntroUpdate;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MediaDetailIntroBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view the layout's own root, which bind must cast to
    // ConstraintLayout; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_media_detail_intro, parent, false);
    if (attachToParent) {
      // When true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaDetailIntroBinding bind(View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.media_detail_intro_act;
      TextView mediaDetailIntroAct = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailIntroAct == null) {
        break missingId;
      }

      // id holds the ID of the lookup in progress: with media_detail_intro_act present and this
      // view absent, the break leaves id at R.id.media_detail_intro_cat_layout.
      id = R.id.media_detail_intro_cat_layout;
      HorizontalScrollView mediaDetailIntroCatLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailIntroCatLayout == null) {
        break missingId;
      }

      id = R.id.media_detail_intro_cat_recyclerView;
      RecyclerView mediaDetailIntroCatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailIntroCatRecyclerView == null) {
        break missingId;
      }

      id = R.id.media_detail_intro_desc;
      TextView mediaDetailIntroDesc = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailIntroDesc == null) {
        break missingId;
      }

      id = R.id.media_detail_intro_dir;
      TextView mediaDetailIntroDir = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailIntroDir == null) {
        break missingId;
      }

      id = R.id.media_detail_intro_pic_cont;
      ImageView mediaDetailIntroPicCont = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailIntroPicCont == null) {
        break missingId;
      }

      id = R.id.media_detail_intro_pic_layout;
      CardView mediaDetailIntroPicLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailIntroPicLayout == null) {
        break missingId;
      }

      id = R.id.media_detail_intro_title;
      TextView mediaDetailIntroTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailIntroTitle == null) {
        break missingId;
      }

      id = R.id.media_detail_intro_update;
      TextView mediaDetailIntroUpdate = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailIntroUpdate == null) {
        break missingId;
      }

      // All nine children are non-null here; the root cast fails with ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new MediaDetailIntroBinding((ConstraintLayout) rootView, mediaDetailIntroAct,
          mediaDetailIntroCatLayout, mediaDetailIntroCatRecyclerView, mediaDetailIntroDesc,
          mediaDetailIntroDir, mediaDetailIntroPicCont, mediaDetailIntroPicLayout,
          mediaDetailIntroTitle, mediaDetailIntroUpdate);
    }
    // Converts the numeric ID into its full resource name for the message; an ID unknown to these
    // resources makes this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no half-bound instance escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
