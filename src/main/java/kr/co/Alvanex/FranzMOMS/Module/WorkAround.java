/*
 * Resizes an activity's content view as the soft keyboard shows or hides. assistActivity attaches
 * a global layout listener to the first child of the content frame, so the content view must
 * already be set. On each layout pass the visible window height is compared with the last one
 * seen. When it has changed, the child's height is set to the visible height if more than a
 * quarter of the root is covered, or else to the full root height, and a new layout is requested.
 */
package kr.co.Alvanex.FranzMOMS.Module;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WorkAround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * Nothing keeps the new instance alive except the listener it registers.
     */
    public static void assistActivity (Activity activity) {
        new WorkAround(activity);
    } //end of fun 'assistActivity'

    private WorkAround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent()
    {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first pass with a nonzero visible height always
        // sets a height.
        if( usableHeightNow != usableHeightPrevious )
        {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // With a root of 2000 and a visible height of 1200, the difference of 800 exceeds 500,
            // so the child becomes 1200. At 1900 visible, the difference of 100 does not, so the
            // child gets the full 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }

            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }//end of fun 'possiblyResizeChildOfContent'

    /**
     * The visible display frame excludes what covers the window, such as the keyboard, so its
     * bottom minus its top is the usable height.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }//end of fun 'computeUsableHeight'

} //end of class
