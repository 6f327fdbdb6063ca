/*
 * Binds the left-side "more" layout activity_media_left_more: a RelativeLayout root with a close
 * button, a RecyclerView, a status bar view and a title layout. inflate builds the tree and passes
 * it to bind. bind finds the four views by ID in order and returns an instance only if all exist;
 * otherwise it throws naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;

import androidx.viewbinding.ViewBindings;

/**
 * 左侧更多布局
 */
public final class MediaLeftMoreBinding {

    /**
     * Comes from casting bind's argument to RelativeLayout, so a layout with any other root class
     * fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View statusBar;

    @NonNull
    public final LinearLayout titleLayout;

    /**
     * Private, so instances come only from bind with non-null views.
     */
    private MediaLeftMoreBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
                                 @NonNull RecyclerView recyclerView, @NonNull View statusBar,
                                 @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
        this.statusBar = statusBar;
        this.titleLayout = titleLayout;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static MediaLeftMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaLeftMoreBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater only uses parent for layout params. The later addView does the attaching
        // and needs a non-null parent when asked to attach.
        View root = inflater.inflate(R.layout.activity_media_left_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaLeftMoreBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id still set to the ID that failed, skipping the
        // constructor.
        missingId:
        {
            id = R.id.media_left_more_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.media_left_more_recyclerView;
            // The declared type forces a RecyclerView, so a different view class under this ID
            // throws ClassCastException.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.media_left_more_statusBar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.media_left_more_title_layout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            return new MediaLeftMoreBinding((RelativeLayout) rootView, closeButton, recyclerView,
                    statusBar, titleLayout);
        }
        // id is the first unfound ID in check order. For example, if the close button and title
        // layout are both absent, media_left_more_close is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
