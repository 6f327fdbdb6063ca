/*
 * Holds typed references to the views of the feedback-release layout, so callers reach each view
 * through a field instead of repeated lookups. Callers usually use inflate, which builds the tree
 * from activity_fqa_feedback_release and passes it to bind; bind can also be called directly on a
 * tree that is already inflated. bind finds ten required child views by ID in a fixed order and
 * builds the object only if every one is found. Otherwise it throws an exception naming the first
 * missing ID. Once built, every field is final and non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;

import androidx.viewbinding.ViewBindings;

/**
 * 问题反馈-发布布局
 */
public final class FqaFeedbackReleaseBinding {

    /**
     * Root of the bound tree, exposed only through getRootView. bind casts the passed view to
     * ConstraintLayout, so a root of any other class fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final EditText content;
    @NonNull
    public final EditText contact;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView severity;
    @NonNull
    public final View statusBar;
    @NonNull
    public final TextView submit;
    @NonNull
    public final EditText title;
    @NonNull
    public final TextView type;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final LinearLayout releaseLayout;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FqaFeedbackReleaseBinding(@NonNull ConstraintLayout rootView, @NonNull EditText content,
                                      @NonNull EditText contact, @NonNull RecyclerView recyclerView,
                                      @NonNull TextView severity, @NonNull View statusBar,
                                      @NonNull TextView submit, @NonNull EditText title,
                                      @NonNull TextView type, @NonNull ImageView closeButton, @NonNull LinearLayout releaseLayout) {
        this.rootView = rootView;
        this.content = content;
        this.contact = contact;
        this.recyclerView = recyclerView;
        this.severity = severity;
        this.statusBar = statusBar;
        this.submit = submit;
        this.title = title;
        this.type = type;
        this.closeButton = closeButton;
        this.releaseLayout = releaseLayout;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static FqaFeedbackReleaseBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FqaFeedbackReleaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attaching. A given parent only supplies layout params, and
        // attaching is done by the explicit addView below, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_fqa_feedback_release, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FqaFeedbackReleaseBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path with id still
        // holding the ID that failed. Reaching the return inside it means every lookup succeeded.
        missingId:
        {
            id = R.id.date_fqa_release_cont;
            // The declared type of the variable fixes the cast of the generic result. A view with
            // this ID but of another class fails with ClassCastException rather than yielding
            // null.
            EditText content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.date_fqa_release_contact;
            EditText contact = ViewBindings.findChildViewById(rootView, id);
            if (contact == null) {
                break missingId;
            }

            id = R.id.date_fqa_release_recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.date_fqa_release_severity;
            TextView severity = ViewBindings.findChildViewById(rootView, id);
            if (severity == null) {
                break missingId;
            }

            id = R.id.date_fqa_release_statusBar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.date_fqa_release_submit;
            TextView submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.date_fqa_release_title;
            EditText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.date_fqa_release_type;
            TextView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // This ID has the fqa_records prefix rather than the date_fqa_release prefix used
            // above, but it is still searched only under this root.
            id = R.id.fqa_records_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.fqa_release_layout;
            LinearLayout releaseLayout = ViewBindings.findChildViewById(rootView, id);
            if (releaseLayout == null) {
                break missingId;
            }

            return new FqaFeedbackReleaseBinding((ConstraintLayout) rootView, content, contact, recyclerView,
                    severity, statusBar, submit, title, type, closeButton, releaseLayout);
        }
        // Reached only through a break, so id is the first ID in check order that was not found.
        // For example, if both content and submit are absent, the message names
        // date_fqa_release_cont because that one is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
