/*
 * Binds the comment layout activity_fragment_comment, whose RelativeLayout root holds a close
 * button, a status bar view, a title with its layout, and a FrameLayout container. inflate builds
 * the tree and hands it to bind. bind looks up all five views under the given root and returns an
 * instance only when none is missing; otherwise it throws naming the first ID not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valritix.mediacorelib.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentCommentBinding {

    /**
     * bind casts the passed root to RelativeLayout, so a layout with a different root class fails
     * with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final View statusBar;

    @NonNull
    public final FrameLayout commentContainer;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout titleLayout;

    /**
     * Reached only from bind after all five lookups have returned non-null views.
     */
    private FragmentCommentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
                                   @NonNull View statusBar, @NonNull FrameLayout commentContainer,
                                   @NonNull TextView title, @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.statusBar = statusBar;
        this.commentContainer = commentContainer;
        this.title = title;
        this.titleLayout = titleLayout;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching happens through
        // addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_fragment_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommentBinding bind(@NonNull View rootView) {
        int id;
        // Each missing view breaks out of this block with id set to the ID that failed, skipping
        // the constructor call.
        missingId:
        {
            // The about_ IDs are searched only under this rootView, so they resolve to views in
            // this layout whatever their prefix.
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

            id = R.id.comment_cont;
            // Must be a FrameLayout in the layout; a view of another class with this ID throws
            // ClassCastException at this assignment.
            FrameLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
            if (commentContainer == null) {
                break missingId;
            }

            id = R.id.comment_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.comment_title_layout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            return new FragmentCommentBinding((RelativeLayout) rootView, closeButton, statusBar,
                    commentContainer, title, titleLayout);
        }
        // id holds the first unfound ID in check order, e.g. about_close if the close button is
        // absent, even when later views are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
