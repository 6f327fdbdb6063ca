/*
 * Binds the interest-selection layout activity_interest, whose ConstraintLayout root holds an
 * invite-code field, a RecyclerView inside its own RelativeLayout, select and skip texts, a nested
 * ConstraintLayout with a tag text, a status bar view and a top layout. inflate builds the tree
 * and hands it to bind. bind looks up the nine views in order and builds the binding only when all
 * are present; otherwise it throws naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;

import androidx.viewbinding.ViewBindings;

/**
 * 选择感兴趣布局
 */
public final class InterestBinding {

    /**
     * Distinct from skipLayout, which is also a ConstraintLayout. This one is the passed root
     * itself, cast in bind, and is never looked up by ID.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText inviteCode;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout recyclerViewLayout;

    @NonNull
    public final TextView select;

    @NonNull
    public final TextView skip;

    @NonNull
    public final ConstraintLayout skipLayout;

    @NonNull
    public final TextView skipTag;

    @NonNull
    public final View statusBar;

    @NonNull
    public final LinearLayout topLayout;

    /**
     * Only bind calls this, and only after every lookup returned a non-null view.
     */
    private InterestBinding(@NonNull ConstraintLayout rootView, @NonNull EditText inviteCode,
                            @NonNull RecyclerView recyclerView,
                            @NonNull RelativeLayout recyclerViewLayout, @NonNull TextView select,
                            @NonNull TextView skip, @NonNull ConstraintLayout skipLayout,
                            @NonNull TextView skipTag, @NonNull View statusBar,
                            @NonNull LinearLayout topLayout) {
        this.rootView = rootView;
        this.inviteCode = inviteCode;
        this.recyclerView = recyclerView;
        this.recyclerViewLayout = recyclerViewLayout;
        this.select = select;
        this.skip = skip;
        this.skipLayout = skipLayout;
        this.skipTag = skipTag;
        this.statusBar = statusBar;
        this.topLayout = topLayout;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static InterestBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root has no parent-derived layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InterestBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when present, only shapes the root's layout params. Attaching is left to
        // addView, which needs a non-null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.activity_interest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InterestBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor and leaves id as the ID that failed,
        // for the message below.
        missingId:
        {
            id = R.id.interest_invite_code;
            EditText inviteCode = ViewBindings.findChildViewById(rootView, id);
            if (inviteCode == null) {
                break missingId;
            }

            id = R.id.interest_recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.interest_recyclerView_layout;
            // The RelativeLayout wrapper and the RecyclerView inside it have separate IDs and both
            // are required.
            RelativeLayout recyclerViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewLayout == null) {
                break missingId;
            }

            id = R.id.interest_select;
            TextView select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }

            id = R.id.interest_skip;
            TextView skip = ViewBindings.findChildViewById(rootView, id);
            if (skip == null) {
                break missingId;
            }

            id = R.id.interest_skip_layout;
            // Declared as ConstraintLayout, so a view with this ID of any other class throws
            // ClassCastException here.
            ConstraintLayout skipLayout = ViewBindings.findChildViewById(rootView, id);
            if (skipLayout == null) {
                break missingId;
            }

            id = R.id.interest_skip_tag;
            TextView skipTag = ViewBindings.findChildViewById(rootView, id);
            if (skipTag == null) {
                break missingId;
            }

            id = R.id.interest_statusBar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.interest_top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            return new InterestBinding((ConstraintLayout) rootView, inviteCode, recyclerView,
                    recyclerViewLayout, select, skip, skipLayout, skipTag, statusBar, topLayout);
        }
        // With checks in this order, a layout lacking both interest_skip and interest_statusBar
        // reports interest_skip, since it is checked earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
