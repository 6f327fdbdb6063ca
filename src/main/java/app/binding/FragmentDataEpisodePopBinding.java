/*
 * Binds the one required RecyclerView of the episode pop layout, together with its LinearLayout
 * root. inflate inflates R.layout.fragment_data_episode_pop and passes the view to bind, which
 * throws a NullPointerException naming data_episode_pop_recyclerView if that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentDataEpisodePopBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView episodeList;

  private FragmentDataEpisodePopBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView episodeList) {
    this.rootView = rootView;
    this.episodeList = episodeList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies LayoutParams for the root; when attachToParent is true it must be non-null,
   * and the view is added before bind runs.
   */
  @NonNull
  public static FragmentDataEpisodePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_episode_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataEpisodePopBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its id.
    int id;
    missingId: {
      id = R.id.data_episode_pop_recyclerView;
      // Only descendants of rootView are searched; the root itself is never matched, even if it
      // has this id.
      RecyclerView episodeList = ViewBindings.findChildViewById(rootView, id);
      if (episodeList == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type throws a ClassCastException here.
      return new FragmentDataEpisodePopBinding((LinearLayout) rootView, episodeList);
    }
    // With a single lookup, id can only be data_episode_pop_recyclerView at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
