/*
 * Turns pages on a timer. startAutoScroll posts a runnable that moves to the next page, or back to
 * the first when cycle is set, and the runnable reposts itself every interval. The constructor
 * swaps the pager's private scroller, by reflection, for one that multiplies each scroll's
 * duration by durationFactor. The interval and the factor are read each time a turn runs or a
 * scroll starts, so a change takes effect from the next one.
 */
package autoscrollvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that, once started, turns to the next page every interval; after the last page it
 * goes back to the first when cycling. The duration factor scales the page turn's animation time.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private boolean cycle;
    private boolean autoScroll;
    private double durationFactor = 1;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or a single page nothing moves, but the runnable still reposts, so
            // pages added later begin turning.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                if (next < adapter.getCount()) {
                    setCurrentItem(next, true);
                } else if (cycle) {
                    setCurrentItem(0, true);
                }
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // The pager's own scroller is private: a scroller with the pager's interpolator that
            // scales each turn's time stands in its place.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(context, (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Example: a 600 ms turn with a factor of 2 runs for 1200 ms. The int cast
                    // drops any fraction.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
                }
            });
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing the pending turn first means repeated calls keep a single pending turn instead
        // of stacking several.
        removeCallbacks(turn);
        postDelayed(turn, interval);
    }

    public void setInterval(long interval) {
        this.interval = interval;
        // A running timer is restarted, so the new interval counts from now.
        if (autoScroll)
            startAutoScroll();
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setAutoScrollDurationFactor(double durationFactor) {
        this.durationFactor = durationFactor;
    }
}
