/*
 * Holds typed references to the fourteen named child views of the fragment_home layout, plus its
 * root. inflate inflates the layout, optionally adds it to a parent and passes the root to bind;
 * bind can also be called alone on an already inflated root. bind checks the three home_liuliu ids
 * first and then the same eleven ids that DiscoverFragmentBinding checks, in the same order,
 * throwing on the first missing one. A returned instance therefore has no null fields, and all of
 * them are final.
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
 * 主页面
 */
public final class HomeFragmentBinding {
    /**
     * Layout root exposed through getRoot; bind casts the given view to FrameLayout, so
     * fragment_home must have a FrameLayout at its top.
     */
    private final FrameLayout rootView;
    public final FrameLayout searchContentLayout;
    public final BannerViewPager bannerViewPager;
    /**
     * Filled from home_liuliu_watch_history, the first id bind tries, so a layout lacking it is
     * reported with that id even if other views are missing too.
     */
    public final TextView liuliuWatchHistory;
    public final LinearLayout liuliuWatchLayout;
    public final TextView liuliuWatchSearch;
    public final TextView logoTag;
    public final TabLayout tabLayout;
    public final TextView teenagerModelStatus;
    public final RelativeLayout topSearchLayout;
    public final TextView watchAdd;
    public final TextView watchHistory;
    public final LinearLayout watchTag;
    public final TextView searchContent;
    public final ViewPager2 viewPager;

    /**
     * Argument order here follows the lookup order in bind rather than the field order; with eight
     * TextView parameters, a swapped pair would compile and silently bind the wrong views.
     */
    private HomeFragmentBinding(FrameLayout rootView, TextView liuliuWatchHistory, LinearLayout liuliuWatchLayout, TextView liuliuWatchSearch, TextView logoTag, TextView searchContent, FrameLayout searchContentLayout, BannerViewPager bannerViewPager, TextView teenagerModelStatus, RelativeLayout topSearchLayout, TextView watchAdd, TextView watchHistory, LinearLayout watchTag, TabLayout tabLayout, ViewPager2 viewPager2) {
        this.rootView = rootView;
        this.liuliuWatchHistory = liuliuWatchHistory;
        this.liuliuWatchLayout = liuliuWatchLayout;
        this.liuliuWatchSearch = liuliuWatchSearch;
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
     * Gives the inflated or bound root; the public fields are all views found beneath it.
     */
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static HomeFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the root gets layout params from the parent without being added
        // yet; adding is done only on request below.
        View root = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        if (attachToParent) {
            // Throws if attachToParent is true but viewGroup is null; with false, a null parent is
            // accepted by this method.
            viewGroup.addView(root);
        }
        // Whatever the attach choice, the new root goes through the same required-view checks as a
        // caller-supplied one.
        return bind(root);
    }

    public static HomeFragmentBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.home_liuliu_watch_history;
        // findChildViewById is generic, so the assignment casts its result; a view with this id
        // but of a different class throws ClassCastException here rather than returning null.
        TextView liuliuWatchHistory = ViewBindings.findChildViewById(view, id);
        if (liuliuWatchHistory != null) {
            id = R.id.home_liuliu_watch_layout;
            LinearLayout liuliuWatchLayout = ViewBindings.findChildViewById(view, id);
            if (liuliuWatchLayout != null) {
                id = R.id.home_liuliu_watch_search;
                TextView liuliuWatchSearch = ViewBindings.findChildViewById(view, id);
                if (liuliuWatchSearch != null) {
                    // From here on the ids and types match those bound by DiscoverFragmentBinding,
                    // so a view renamed in one layout must be renamed in both for both bindings to
                    // keep working.
                    id = R.id.home_logo_tag;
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
                                                        // The tab layout is looked up by memo_tab_layout,
                                                        // not by a home_ id, so the field name and the id
                                                        // differ.
                                                        id = R.id.memo_tab_layout;
                                                        TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                                                        if (tabLayout != null) {
                                                            id = R.id.viewPager;
                                                            ViewPager2 viewPager2 = ViewBindings.findChildViewById(view, id);
                                                            if (viewPager2 != null) {
                                                                // Reached only after all fourteen lookups return
                                                                // non-null; the FrameLayout cast then decides
                                                                // whether the root type is right.
                                                                return new HomeFragmentBinding((FrameLayout) view, liuliuWatchHistory, liuliuWatchLayout, liuliuWatchSearch, logoTag, searchContent, searchContentLayout, bannerViewPager, teenagerModelStatus, topSearchLayout, watchAdd, watchHistory, watchTag, tabLayout, viewPager2);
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
                }
            }
        }
        // id still holds the id whose lookup failed, since each is assigned just before its lookup
        // and nothing later runs: with home_logo_tag missing, the first three views were found and
        // the message ends in that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
