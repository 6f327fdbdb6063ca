/*
 * Holds typed references to the eleven named child views of the fragment_discover layout, plus its
 * root, so callers need not look views up by id. An instance comes either from inflate, which
 * inflates the layout, optionally adds it to a parent and then hands the root to bind, or from
 * bind directly when the root already exists. bind resolves every child in a fixed nested sequence
 * and throws on the first one absent, so a returned binding never holds a null field. All fields
 * are final, so the object does not change once built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;
import com.valritix.mediacorelib.custom.banner.BannerViewPager;

/**
 * 发现
 */
public final class DiscoverFragmentBinding {
    /**
     * The inflated layout root, reachable only through getRoot; bind casts the view it receives to
     * FrameLayout, so the layout's top element must be one.
     */
    private final FrameLayout rootView;
    public final BannerViewPager bannerViewPager;
    public final TextView logoTag;
    public final TextView searchContent;
    public final FrameLayout searchContentLayout;
    public final TabLayout tabLayout;
    public final TextView teenagerModelStatus;
    public final RelativeLayout topSearchLayout;
    public final TextView watchAdd;
    public final TextView watchHistory;
    public final LinearLayout watchTag;
    public final ViewPager2 viewPager;

    /**
     * Parameter order differs from the field order above and must match the argument order in
     * bind; many parameters share the TextView type, so swapping two would still compile yet wire
     * the wrong views.
     */
    private DiscoverFragmentBinding(FrameLayout rootView, TextView logoTag, TextView searchContent, FrameLayout searchContentLayout, BannerViewPager bannerViewPager, TextView teenagerModelStatus, RelativeLayout topSearchLayout, TextView watchAdd, TextView watchHistory, LinearLayout watchTag, TabLayout tabLayout, ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.logoTag = logoTag;
        this.searchContent = searchContent;
        this.searchContentLayout = searchContentLayout;
        this.bannerViewPager = bannerViewPager;
        this.teenagerModelStatus = teenagerModelStatus;
        this.topSearchLayout = topSearchLayout;
        this.watchAdd = watchAdd;
        this.watchHistory = watchHistory;
        this.watchTag = watchTag;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager2;
    }

    /**
     * Returns the view a fragment should hand back as its content; every public field was found
     * under this root.
     */
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static DiscoverFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false still lets the parent supply layout params for the
        // root, while adding is left to the step below; a null parent with attachToParent true
        // throws at addView.
        View root = layoutInflater.inflate(R.layout.fragment_discover, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // Both paths end here, so a layout lacking any required id fails the same way whether or
        // not the root was attached.
        return bind(root);
    }

    public static DiscoverFragmentBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.home_logo_tag;
        // A null result means no view with this id was found under the root, which skips every
        // later lookup and falls through to the throw.
        TextView logoTag = ViewBindings.findChildViewById(view, id);
        if (logoTag != null) {
            id = R.id.home_serch_cont;
            TextView searchContent = ViewBindings.findChildViewById(view, id);
            if (searchContent != null) {
                id = R.id.home_serch_cont_layout;
                FrameLayout searchContentLayout = ViewBindings.findChildViewById(view, id);
                if (searchContentLayout != null) {
                    id = R.id.home_tab_banner_viewpager2;
                    BannerViewPager bannerViewPager = ViewBindings.findChildViewById(view, id);
                    if (bannerViewPager != null) {
                        id = R.id.home_teenager_model_status;
                        TextView teenagerModelStatus = ViewBindings.findChildViewById(view, id);
                        if (teenagerModelStatus != null) {
                            id = R.id.home_top_serch_layout;
                            RelativeLayout topSearchLayout = ViewBindings.findChildViewById(view, id);
                            if (topSearchLayout != null) {
                                id = R.id.home_watch_add;
                                TextView watchAdd = ViewBindings.findChildViewById(view, id);
                                if (watchAdd != null) {
                                    id = R.id.home_watch_history;
                                    TextView watchHistory = ViewBindings.findChildViewById(view, id);
                                    if (watchHistory != null) {
                                        id = R.id.home_watch_tag;
                                        LinearLayout watchTag = ViewBindings.findChildViewById(view, id);
                                        if (watchTag != null) {
                                            id = R.id.memo_tab_layout;
                                            TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                                            if (tabLayout != null) {
                                                id = R.id.viewPager;
                                                ViewPager2 viewPager2 = ViewBindings.findChildViewById(view, id);
                                                if (viewPager2 != null) {
                                                    // Reached only when all eleven lookups succeed; the
                                                    // cast throws ClassCastException if the root is not
                                                    // a FrameLayout.
                                                    return new DiscoverFragmentBinding((FrameLayout) view, logoTag, searchContent, searchContentLayout, bannerViewPager, teenagerModelStatus, topSearchLayout, watchAdd, watchHistory, watchTag, tabLayout, viewPager2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Because id is overwritten just before each lookup and the nesting stops at the first
        // null, the message names the first missing view: if home_serch_cont_layout is absent, id
        // still holds it and the seven later ids are never tried. getResourceName yields the full
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
