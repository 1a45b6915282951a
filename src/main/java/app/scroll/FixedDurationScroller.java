/*
 * Both startScroll overloads forward to the five-argument base method with the duration field.
 * Changing that field therefore affects only scrolls started afterwards.
 */
package app.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** Scroller that always uses its own duration, ignoring the one requested. */
public class FixedDurationScroller extends Scroller {

    /**
     * Milliseconds, as Scroller durations are. The public field can be changed to speed up or slow
     * down later scrolls.
     */
    public int duration = 600;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override, the four-argument form would use Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
