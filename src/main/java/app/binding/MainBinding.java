/*
 * Binds the home layout activity_main: a FrameLayout container, a status bar view, a main view, an
 * outer tab row, and four tabs, each made of a LinearLayout holding two TextViews. inflate creates
 * the tree and passes it to bind. bind finds all sixteen child views under the ConstraintLayout
 * root in a fixed order. It returns a binding only if none is missing, and otherwise throws naming
 * the first ID not found. The fields are final and non-null once constructed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mediacorelib.R;

import androidx.viewbinding.ViewBindings;

/**
 * 首页
 */
public final class MainBinding {

    /**
     * The root is the view handed to bind, cast to ConstraintLayout. It is not among the sixteen
     * lookups.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Required FrameLayout; bind fails if the layout declares it as any other class.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final View statusBar;

    @NonNull
    public final TextView boxofficeTab;

    @NonNull
    public final LinearLayout boxofficeTabLayout;

    @NonNull
    public final TextView boxofficeTabName;

    @NonNull
    public final TextView homeTab;

    @NonNull
    public final LinearLayout homeTabLayout;

    @NonNull
    public final TextView homeTabName;

    @NonNull
    public final LinearLayout tabLayout;

    /**
     * The mine tab's three fields are declared in a different order from the other tabs. Its
     * layout and name come before mineTab, and the constructor and bind follow that same order.
     */
    @NonNull
    public final LinearLayout mineTabLayout;

    @NonNull
    public final TextView mineTabName;

    @NonNull
    public final TextView mineTab;

    @NonNull
    public final TextView weatherTab;

    @NonNull
    public final LinearLayout weatherTabLayout;

    @NonNull
    public final TextView weatherTabName;

    @NonNull
    public final View mainView;

    /**
     * Sixteen positional arguments, most of them TextView or LinearLayout. Swapping two of the
     * same type, such as mineTabName and mineTab, would compile and silently bind the wrong views.
     */
    private MainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
                        @NonNull View statusBar, @NonNull TextView boxofficeTab,
                        @NonNull LinearLayout boxofficeTabLayout, @NonNull TextView boxofficeTabName,
                        @NonNull TextView homeTab, @NonNull LinearLayout homeTabLayout,
                        @NonNull TextView homeTabName, @NonNull LinearLayout tabLayout,
                        @NonNull LinearLayout mineTabLayout, @NonNull TextView mineTabName,
                        @NonNull TextView mineTab, @NonNull TextView weatherTab,
                        @NonNull LinearLayout weatherTabLayout, @NonNull TextView weatherTabName,
                        @NonNull View mainView) {
        this.rootView = rootView;
        this.container = container;
        this.statusBar = statusBar;
        this.boxofficeTab = boxofficeTab;
        this.boxofficeTabLayout = boxofficeTabLayout;
        this.boxofficeTabName = boxofficeTabName;
        this.homeTab = homeTab;
        this.homeTabLayout = homeTabLayout;
        this.homeTabName = homeTabName;
        this.tabLayout = tabLayout;
        this.mineTabLayout = mineTabLayout;
        this.mineTabName = mineTabName;
        this.mineTab = mineTab;
        this.weatherTab = weatherTab;
        this.weatherTabLayout = weatherTabLayout;
        this.weatherTabName = weatherTabName;
        this.mainView = mainView;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root has no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // Attaching is never delegated to the inflater. It is done by addView below, which
        // requires parent to be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still naming the ID that failed; the return at the
        // end runs only when all sixteen were found.
        missingId:
        {
            id = R.id.main_cont_container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.main_statusBar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.main_tab_boxoffice;
            TextView boxofficeTab = ViewBindings.findChildViewById(rootView, id);
            if (boxofficeTab == null) {
                break missingId;
            }

            id = R.id.main_tab_boxoffice_layout;
            LinearLayout boxofficeTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (boxofficeTabLayout == null) {
                break missingId;
            }

            id = R.id.main_tab_boxoffice_name;
            TextView boxofficeTabName = ViewBindings.findChildViewById(rootView, id);
            if (boxofficeTabName == null) {
                break missingId;
            }

            id = R.id.main_tab_home;
            TextView homeTab = ViewBindings.findChildViewById(rootView, id);
            if (homeTab == null) {
                break missingId;
            }

            id = R.id.main_tab_home_layout;
            LinearLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (homeTabLayout == null) {
                break missingId;
            }

            id = R.id.main_tab_home_name;
            TextView homeTabName = ViewBindings.findChildViewById(rootView, id);
            if (homeTabName == null) {
                break missingId;
            }

            // The outer tab row is required in addition to each tab's own layout.
            id = R.id.main_tab_layout;
            LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.main_tab_mine_layout;
            LinearLayout mineTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (mineTabLayout == null) {
                break missingId;
            }

            id = R.id.main_tab_mine_name;
            TextView mineTabName = ViewBindings.findChildViewById(rootView, id);
            if (mineTabName == null) {
                break missingId;
            }

            // mineTab is found by main_tab_minen, whose spelling does not follow the
            // main_tab_mine_ pattern of its siblings. A layout must use exactly this ID.
            id = R.id.main_tab_minen;
            TextView mineTab = ViewBindings.findChildViewById(rootView, id);
            if (mineTab == null) {
                break missingId;
            }

            id = R.id.main_tab_weather;
            TextView weatherTab = ViewBindings.findChildViewById(rootView, id);
            if (weatherTab == null) {
                break missingId;
            }

            id = R.id.main_tab_weather_layout;
            LinearLayout weatherTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (weatherTabLayout == null) {
                break missingId;
            }

            id = R.id.main_tab_weather_name;
            TextView weatherTabName = ViewBindings.findChildViewById(rootView, id);
            if (weatherTabName == null) {
                break missingId;
            }

            id = R.id.main_view;
            // Declared as plain View, so any view class with this ID is accepted.
            View mainView = ViewBindings.findChildViewById(rootView, id);
            if (mainView == null) {
                break missingId;
            }

            // The argument order here must match the constructor exactly, because the compiler
            // cannot tell same-typed views apart.
            return new MainBinding((ConstraintLayout) rootView, container, statusBar, boxofficeTab,
                    boxofficeTabLayout, boxofficeTabName, homeTab, homeTabLayout, homeTabName,
                    tabLayout, mineTabLayout, mineTabName, mineTab, weatherTab, weatherTabLayout,
                    weatherTabName, mainView);
        }
        // For example, if main_tab_home and main_view are both absent, the message names
        // main_tab_home, because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
