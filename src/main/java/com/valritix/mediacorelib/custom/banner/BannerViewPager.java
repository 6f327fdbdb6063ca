/*
 * setData pushes canLoop and the click listener into the adapter and then starts play. The
 * adapter, loop flag, auto play, interval (in seconds, starting at 0), lifecycle and click
 * listener should therefore all be set before setData. One main-thread handler carries the paging
 * runnable. startPlay always removes any pending page before posting, so at most one is queued.
 * The lifecycle observer starts that countdown on resume and removes it on pause. Page selection
 * maps adapter positions to item indexes for the dots and for the index listeners.
 */
package com.valritix.mediacorelib.custom.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import app.banner.LoopAdapter;

/**
 * Banner: a ViewPager2 showing a LoopAdapter's pages, with a row of indicator dots over its
 * bottom. With looping on it starts in the middle of the adapter's endless range; with auto play
 * on it moves one page every interval seconds while its lifecycle is resumed. Clicks and index
 * changes report the real item index.
 */
public class BannerViewPager extends FrameLayout {
    private final ViewPager2 viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LoopAdapter.OnIndexChangeListener> indexChangeListeners = new ArrayList<>();

    private LoopAdapter<?, ?> adapter;
    private LoopAdapter.OnItemClickListener itemClickListener;
    private Lifecycle lifecycle;
    private boolean autoPlay;
    private boolean canLoop;
    private int interval;
    private boolean indicatorVisible;
    private int startPosition;
    private int count;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            // At the last adapter position it wraps back to 0. With three pages and looping off,
            // positions go 0, 1, 2, 0. It then reposts itself, so it repeats until removed.
            viewPager.setCurrentItem(next < adapter.getItemCount() ? next : 0, true);
            handler.postDelayed(this, interval * 1000L);
        }
    };

    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            // Resume restarts the countdown from a full interval. Pause only removes the pending
            // page, so nothing moves while paused.
            if (event == Lifecycle.Event.ON_RESUME) {
                startPlay();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                handler.removeCallbacks(nextPage);
            }
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        indicator.setVisibility(GONE);
        addView(indicator, params);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // position is an adapter position. getRealPosition maps it to the item index, so
                // an adapter must already be set when a page is selected.
                int realPosition = adapter.getRealPosition(position);
                selectIndicator(realPosition);
                for (LoopAdapter.OnIndexChangeListener listener : indexChangeListeners) {
                    listener.onIndexChanged(realPosition);
                }
            }
        });
    }

    public void setLifecycle(Lifecycle lifecycle) {
        // Detaches from the previous lifecycle so the banner never gets events from two owners.
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(lifecycleObserver);
        }
        this.lifecycle = lifecycle;
        // A newly added observer is brought up to the owner's current state. Adding it to a
        // resumed lifecycle therefore fires ON_RESUME and tries to start play at once.
        lifecycle.addObserver(lifecycleObserver);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        // Only stores the flag. It takes effect at the next startPlay, from setData or a resume.
        this.autoPlay = autoPlay;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Seconds between two auto-play pages. */
    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        // Read again at every repost, so a change applies from the next scheduled page.
        this.interval = interval;
    }

    public boolean isIndicatorVisible() {
        return indicatorVisible;
    }

    public void setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
        // Only shows or hides the row, since the dots themselves are built in setData.
        indicator.setVisibility(indicatorVisible ? VISIBLE : GONE);
    }

    public LoopAdapter<?, ?> getAdapter() {
        return adapter;
    }

    public void setAdapter(LoopAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    /** The real item shown first; once data is set, moves there at once. */
    public void setCurrentItem(int item) {
        startPosition = item;
        // Before setData, count is 0, so only startPosition is kept, and setData applies it later.
        if (count > 0) {
            setCurrentItem(item, false);
        }
    }

    /** Moves to the real item [item] on the loop lap being shown. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int current = viewPager.getCurrentItem();
        // Example: if getRealPosition gives 2 for position 1,073,741,822, moving to item 4 selects
        // 1,073,741,822 - 2 + 4 = 1,073,741,824.
        viewPager.setCurrentItem(current - adapter.getRealPosition(current) + item, smoothScroll);
    }

    public BannerViewPager setOnItemClickListener(LoopAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public BannerViewPager addOnIndexChangeListener(LoopAdapter.OnIndexChangeListener listener) {
        indexChangeListeners.add(listener);
        return this;
    }

    /** Shows [list] through the adapter set before, from the start item, and starts auto play. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setData(List<?> list) {
        // Saved first, because setCurrentItem and startPlay read it.
        count = list.size();
        // Setters called after setData do not reach the adapter until the next setData.
        adapter.setLoopEnabled(canLoop);
        adapter.setListener(itemClickListener);
        ((LoopAdapter) adapter).setData(list);
        // Attached only once. Later calls reuse it, and notifyDataSetChanged rebinds the pages.
        if (viewPager.getAdapter() != adapter) {
            viewPager.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, params);
        }
        // The first lap starts in the middle of the endless range, so the user can swipe both ways
        int middle = Integer.MAX_VALUE / 2;
        // With five items, middle is 1,073,741,823 and middle % 5 is 3, so first is 1,073,741,820,
        // the start of a full lap. When the adapter does not report Integer.MAX_VALUE, first is 0.
        int first = adapter.getItemCount() == Integer.MAX_VALUE ? middle - middle % count : 0;
        // startPosition is added without a bounds check, so it must be below count.
        viewPager.setCurrentItem(first + startPosition, false);
        selectIndicator(startPosition);
        startPlay();
    }

    private void startPlay() {
        handler.removeCallbacks(nextPage);
        // A page is posted only when auto play is on, there is more than one item, and either no
        // lifecycle is set or it is resumed.
        if (autoPlay && count > 1 && (lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
            handler.postDelayed(nextPage, interval * 1000L);
        }
    }

    private void selectIndicator(int realPosition) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // The selected dot is opaque white and the rest are half-transparent white. A real
            // position outside the dot range leaves every dot dimmed.
            indicator.getChildAt(i).setBackgroundColor(Color.parseColor(i == realPosition ? "#ffffff" : "#80ffffff"));
        }
    }

    private int dp(int value) {
        // Truncates. At density 2.75, dp(6) is 16.5, which becomes 16.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
