/*
 * Holds typed references to the twenty-seven named child views of the fragment_liuliu_mine layout,
 * plus its ConstraintLayout root. inflate inflates the layout, optionally adds it to the given
 * parent and passes the root to bind; bind may also be called on a root inflated elsewhere. bind
 * looks up each id in a fixed nested order, stops at the first that returns null and throws with
 * that id's resource name, so a returned binding never carries a null field. The binding only
 * captures references; it sets no text, visibility, adapter or listener, which is left to its
 * caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mediacorelib.R;
import androidx.viewbinding.ViewBindings;

/**
 * 主页面我的页面
 */
public final class LiuliuMineFragmentBinding {
    /**
     * The root handed in to bind, cast to ConstraintLayout; a layout whose top element is another
     * type fails with ClassCastException at construction.
     */
    private final ConstraintLayout rootView;
    /**
     * Field names do not always mirror the ids they come from: this one is bound from
     * about_liuliu_cache_clear_layout, so search by id, not by field name, when tracing a view
     * into the layout.
     */
    public final LinearLayout cacheClearLayout;
    public final TextView cacheClearTag;
    public final TextView cacheClearTitle;
    public final TextView cacheClearValue;
    public final TextView cacheClearVtag;
    /**
     * Bound from about_liuliu_collect, an id without the layout suffix, while feedbackLayout
     * likewise comes from about_liuliu_feedback.
     */
    public final LinearLayout collectLayout;
    public final TextView collectTag;
    public final TextView collectTitle;
    public final LinearLayout feedbackLayout;
    public final TextView feedbackTag;
    public final TextView feedbackTitle;
    /**
     * Bound from about_mine_history_parent_layout, and mineWatchHistoryLayout from
     * about_mine_watch_history_layout, both outside the about_liuliu prefix shared by the views
     * before them.
     */
    public final LinearLayout mineHistoryParentLayout;
    public final RelativeLayout mineWatchHistoryLayout;
    public final TextView mineCity;
    public final TextView mineHistoryRecyclerViewMore;
    /**
     * Both this FrameLayout and the RecyclerView below are required by bind, so the layout must
     * declare both even if only one is shown at a time; this class does not switch between them.
     */
    public final FrameLayout mineHistoryNoneLayout;
    /**
     * Only the reference is captured here; no adapter or layout manager is attached by this class.
     */
    public final RecyclerView mineHistoryRecyclerView;
    public final RelativeLayout mineTitleLayout;
    public final TextView mineTime;
    public final TextView mineWeatherInfo;
    public final TextView mineWin;
    public final TextView mineWinTag;
    public final LinearLayout netcheckLayout;
    public final TextView netcheckTag;
    public final TextView netcheckTitle;
    /**
     * Bound from about_liuliu_setting; it is the only field of that group without a Layout, Tag or
     * Title counterpart.
     */
    public final TextView setting;
    /**
     * Bound from us_fun_watch_history_tag, the last id bind tries, so it is reported missing only
     * when every other view was found.
     */
    public final TextView usFunWatchHistoryTag;

    /**
     * Parameters follow the lookup order in bind, not the field order above; twenty-seven
     * arguments, most of them TextView, means a misplaced one compiles and silently binds the
     * wrong view.
     */
    private LiuliuMineFragmentBinding(ConstraintLayout rootView, LinearLayout cacheClearLayout, TextView cacheClearTag, TextView cacheClearTitle, TextView cacheClearValue, TextView cacheClearVtag, LinearLayout collectLayout, TextView collectTag, TextView collectTitle, LinearLayout feedbackLayout, TextView feedbackTag, TextView feedbackTitle, LinearLayout netcheckLayout, TextView netcheckTag, TextView netcheckTitle, TextView setting, LinearLayout mineHistoryParentLayout, RelativeLayout mineWatchHistoryLayout, TextView mineCity, TextView mineTime, TextView mineWeatherInfo, TextView mineWin, TextView mineWinTag, FrameLayout mineHistoryNoneLayout, RecyclerView mineHistoryRecyclerView, TextView mineHistoryRecyclerViewMore, RelativeLayout mineTitleLayout, TextView usFunWatchHistoryTag) {
        this.rootView = rootView;
        this.cacheClearLayout = cacheClearLayout;
        this.cacheClearTag = cacheClearTag;
        this.cacheClearTitle = cacheClearTitle;
        this.cacheClearValue = cacheClearValue;
        this.cacheClearVtag = cacheClearVtag;
        this.collectLayout = collectLayout;
        this.collectTag = collectTag;
        this.collectTitle = collectTitle;
        this.feedbackLayout = feedbackLayout;
        this.feedbackTag = feedbackTag;
        this.feedbackTitle = feedbackTitle;
        this.netcheckLayout = netcheckLayout;
        this.netcheckTag = netcheckTag;
        this.netcheckTitle = netcheckTitle;
        this.setting = setting;
        this.mineHistoryParentLayout = mineHistoryParentLayout;
        this.mineWatchHistoryLayout = mineWatchHistoryLayout;
        this.mineCity = mineCity;
        this.mineTime = mineTime;
        this.mineWeatherInfo = mineWeatherInfo;
        this.mineWin = mineWin;
        this.mineWinTag = mineWinTag;
        this.mineHistoryNoneLayout = mineHistoryNoneLayout;
        this.mineHistoryRecyclerView = mineHistoryRecyclerView;
        this.mineHistoryRecyclerViewMore = mineHistoryRecyclerViewMore;
        this.mineTitleLayout = mineTitleLayout;
        this.usFunWatchHistoryTag = usFunWatchHistoryTag;
    }

    /**
     * Returns the root as a ConstraintLayout; every public field was found beneath it.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LiuliuMineFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params; whether the root is
        // added is decided below.
        View root = layoutInflater.inflate(R.layout.fragment_liuliu_mine, viewGroup, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, since addView is called on it
            // directly.
            viewGroup.addView(root);
        }
        // Both the attached and unattached paths run the same twenty-seven checks, so a missing id
        // fails here just as in a direct bind call.
        return bind(root);
    }

    /**
     * Each lookup sits inside the non-null branch of the one before it, so the order below fixes
     * which id gets reported when several are absent; inserting a new view means adding a level to
     * this chain and a matching constructor argument.
     */
    public static LiuliuMineFragmentBinding bind(View view) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.about_liuliu_cache_clear_layout;
        // The generic return of findChildViewById is cast on assignment, so a view found with this
        // id but of another class throws ClassCastException rather than reaching the null check.
        LinearLayout cacheClearLayout = ViewBindings.findChildViewById(view, id);
        if (cacheClearLayout != null) {
            id = R.id.about_liuliu_cache_clear_tag;
            TextView cacheClearTag = ViewBindings.findChildViewById(view, id);
            if (cacheClearTag != null) {
                id = R.id.about_liuliu_cache_clear_title;
                TextView cacheClearTitle = ViewBindings.findChildViewById(view, id);
                if (cacheClearTitle != null) {
                    id = R.id.about_liuliu_cache_clear_value;
                    TextView cacheClearValue = ViewBindings.findChildViewById(view, id);
                    if (cacheClearValue != null) {
                        id = R.id.about_liuliu_cache_clear_vtag;
                        TextView cacheClearVtag = ViewBindings.findChildViewById(view, id);
                        if (cacheClearVtag != null) {
                            // Starts the collect group; its three ids are checked in the order
                            // layout, tag, title, as with feedback and netcheck after it.
                            id = R.id.about_liuliu_collect;
                            LinearLayout collectLayout = ViewBindings.findChildViewById(view, id);
                            if (collectLayout != null) {
                                id = R.id.about_liuliu_collect_tag;
                                TextView collectTag = ViewBindings.findChildViewById(view, id);
                                if (collectTag != null) {
                                    id = R.id.about_liuliu_collect_title;
                                    TextView collectTitle = ViewBindings.findChildViewById(view, id);
                                    if (collectTitle != null) {
                                        id = R.id.about_liuliu_feedback;
                                        LinearLayout feedbackLayout = ViewBindings.findChildViewById(view, id);
                                        if (feedbackLayout != null) {
                                            id = R.id.about_liuliu_feedback_tag;
                                            TextView feedbackTag = ViewBindings.findChildViewById(view, id);
                                            if (feedbackTag != null) {
                                                id = R.id.about_liuliu_feedback_title;
                                                TextView feedbackTitle = ViewBindings.findChildViewById(view, id);
                                                if (feedbackTitle != null) {
                                                    // The netcheck views are looked up after feedback
                                                    // although their fields are declared after the mine_
                                                    // fields; only this lookup order affects which
                                                    // missing id is reported.
                                                    id = R.id.about_liuliu_netcheck_layout;
                                                    LinearLayout netcheckLayout = ViewBindings.findChildViewById(view, id);
                                                    if (netcheckLayout != null) {
                                                        id = R.id.about_liuliu_netcheck_tag;
                                                        TextView netcheckTag = ViewBindings.findChildViewById(view, id);
                                                        if (netcheckTag != null) {
                                                            id = R.id.about_liuliu_netcheck_title;
                                                            TextView netcheckTitle = ViewBindings.findChildViewById(view, id);
                                                            if (netcheckTitle != null) {
                                                                // The last of the about_liuliu ids; after it,
                                                                // lookups move to the about_mine and then
                                                                // liuliu_mine ids.
                                                                id = R.id.about_liuliu_setting;
                                                                TextView setting = ViewBindings.findChildViewById(view, id);
                                                                if (setting != null) {
                                                                    // A missing about_mine_history_parent_layout is
                                                                    // reported only if all sixteen views before it were
                                                                    // found.
                                                                    id = R.id.about_mine_history_parent_layout;
                                                                    LinearLayout mineHistoryParentLayout = ViewBindings.findChildViewById(view, id);
                                                                    if (mineHistoryParentLayout != null) {
                                                                        id = R.id.about_mine_watch_history_layout;
                                                                        RelativeLayout mineWatchHistoryLayout = ViewBindings.findChildViewById(view, id);
                                                                        if (mineWatchHistoryLayout != null) {
                                                                            // Begins the five liuliu_mine lookups, each bound to
                                                                            // a TextView; a non-TextView with one of these ids
                                                                            // throws at the assignment.
                                                                            id = R.id.liuliu_mine_city;
                                                                            TextView mineCity = ViewBindings.findChildViewById(view, id);
                                                                            if (mineCity != null) {
                                                                                id = R.id.liuliu_mine_time;
                                                                                TextView mineTime = ViewBindings.findChildViewById(view, id);
                                                                                if (mineTime != null) {
                                                                                    id = R.id.liuliu_mine_weather_info;
                                                                                    TextView mineWeatherInfo = ViewBindings.findChildViewById(view, id);
                                                                                    if (mineWeatherInfo != null) {
                                                                                        id = R.id.liuliu_mine_win;
                                                                                        TextView mineWin = ViewBindings.findChildViewById(view, id);
                                                                                        if (mineWin != null) {
                                                                                            id = R.id.liuliu_mine_win_tag;
                                                                                            TextView mineWinTag = ViewBindings.findChildViewById(view, id);
                                                                                            if (mineWinTag != null) {
                                                                                                // The only FrameLayout child here; a different
                                                                                                // container type for mine_history_none_layout throws
                                                                                                // ClassCastException on this line.
                                                                                                id = R.id.mine_history_none_layout;
                                                                                                FrameLayout mineHistoryNoneLayout = ViewBindings.findChildViewById(view, id);
                                                                                                if (mineHistoryNoneLayout != null) {
                                                                                                    // Bound as RecyclerView, so the layout must use the
                                                                                                    // androidx RecyclerView class or a subclass of it
                                                                                                    // for this id.
                                                                                                    id = R.id.mine_history_recyclerView;
                                                                                                    RecyclerView mineHistoryRecyclerView = ViewBindings.findChildViewById(view, id);
                                                                                                    if (mineHistoryRecyclerView != null) {
                                                                                                        id = R.id.mine_history_recyclerView_more;
                                                                                                        TextView mineHistoryRecyclerViewMore = ViewBindings.findChildViewById(view, id);
                                                                                                        if (mineHistoryRecyclerViewMore != null) {
                                                                                                            id = R.id.mine_title_layout;
                                                                                                            RelativeLayout mineTitleLayout = ViewBindings.findChildViewById(view, id);
                                                                                                            if (mineTitleLayout != null) {
                                                                                                                // The twenty-seventh and final lookup; success here
                                                                                                                // is the only way to reach the constructor.
                                                                                                                id = R.id.us_fun_watch_history_tag;
                                                                                                                TextView usFunWatchHistoryTag = ViewBindings.findChildViewById(view, id);
                                                                                                                if (usFunWatchHistoryTag != null) {
                                                                                                                    // Reached only when every lookup returned non-null;
                                                                                                                    // the ConstraintLayout cast of the root is the last
                                                                                                                    // check before the binding is built.
                                                                                                                    return new LiuliuMineFragmentBinding((ConstraintLayout) view, cacheClearLayout, cacheClearTag, cacheClearTitle, cacheClearValue, cacheClearVtag, collectLayout, collectTag, collectTitle, feedbackLayout, feedbackTag, feedbackTitle, netcheckLayout, netcheckTag, netcheckTitle, setting, mineHistoryParentLayout, mineWatchHistoryLayout, mineCity, mineTime, mineWeatherInfo, mineWin, mineWinTag, mineHistoryNoneLayout, mineHistoryRecyclerView, mineHistoryRecyclerViewMore, mineTitleLayout, usFunWatchHistoryTag);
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
        // id holds the first id whose lookup returned null, since later assignments never run: if
        // about_liuliu_feedback_tag is missing, the ten views before it were found and the message
        // ends with that id's package:type/entry name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
