/*
 * Gives typed access to the views of the play-history layout activity_history: a close button,
 * status bar and title layout, the clear, delete and edit texts, an edit layout, a "none" text and
 * a RecyclerView. inflate creates the tree and passes it to bind. bind resolves all nine views
 * under the root in a fixed order and either returns a binding with every field set, or throws
 * naming the first ID it could not find.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;

import androidx.viewbinding.ViewBindings;

/**
 * 播放历史布局
 */
public final class HistoryBinding {

    /**
     * Set only from the view passed to bind, which must be a RelativeLayout or the cast there
     * throws.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final View statusBar;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final TextView clear;

    @NonNull
    public final TextView delete;

    @NonNull
    public final TextView edit;

    @NonNull
    public final LinearLayout editLayout;

    @NonNull
    public final TextView none;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The arguments are positional, and many share a type. For example, clear, delete and edit are
     * all TextView, so reordering them in bind's call would compile but point fields at the wrong
     * views.
     */
    private HistoryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
                           @NonNull View statusBar, @NonNull LinearLayout titleLayout,
                           @NonNull TextView clear, @NonNull TextView delete, @NonNull TextView edit,
                           @NonNull LinearLayout editLayout, @NonNull TextView none,
                           @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.statusBar = statusBar;
        this.titleLayout = titleLayout;
        this.clear = clear;
        this.delete = delete;
        this.edit = edit;
        this.editLayout = editLayout;
        this.none = none;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static HistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is created without container layout params and left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so the inflater never attaches. Attachment is instead done below by
        // addView, and only when requested, in which case parent must not be null.
        View root = inflater.inflate(R.layout.activity_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks here with id still set to the ID just tried; success falls
        // through to the return at the end of the block.
        missingId:
        {
            // The first three IDs carry the about_ prefix, but the lookup is limited to this
            // root's tree.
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

            id = R.id.history_clear;
            TextView clear = ViewBindings.findChildViewById(rootView, id);
            if (clear == null) {
                break missingId;
            }

            id = R.id.history_delete;
            TextView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.history_edit;
            TextView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.history_edit_layout;
            LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
            if (editLayout == null) {
                break missingId;
            }

            // The none view is required like the others; its visibility is not touched here.
            id = R.id.history_none;
            TextView none = ViewBindings.findChildViewById(rootView, id);
            if (none == null) {
                break missingId;
            }

            id = R.id.history_recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new HistoryBinding((RelativeLayout) rootView, closeButton, statusBar, titleLayout,
                    clear, delete, edit, editLayout, none, recyclerView);
        }
        // Because lookups stop at the first miss, the message names only one ID. For example, if
        // edit and recyclerView are both absent, it reports history_edit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
