/*
 * init adds one global layout listener to the decor view. On each layout pass it recomputes the
 * keyboard height and passes it to the listener only when it differs from the previous value. init
 * returns this so setHeightListener can be chained. The callback reads the listener field every
 * time, so a listener set after init still gets the next change.
 */
package kr.co.Alvanex.FranzMOMS.Util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's layout and reports the soft keyboard's height: the root view's height
 * less the bottom of the visible display frame, each time it changes.
 */
public class KeyboardState {

    public interface HeightListener {
        void onHeightChanged(int height);
    }

    private final Activity activity;
    private HeightListener heightListener;
    /**
     * Starts at -1 so the first layout pass normally reports, even a height of 0.
     */
    private int lastHeight = -1;

    public KeyboardState(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call adds another listener, so call it once per instance.
     */
    public KeyboardState init() {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // For example, a root height of 2400 and a visible bottom of 1500 give 900; once
                // the visible bottom reaches the root's height, the result is 0.
                int height = rootView.getRootView().getHeight() - r.bottom;
                if (height != lastHeight) {
                    lastHeight = height;
                    if (heightListener != null) {
                        heightListener.onHeightChanged(height);
                    }
                }
            }
        });
        return this;
    }

    public void setHeightListener(HeightListener heightListener) {
        this.heightListener = heightListener;
    }
}
