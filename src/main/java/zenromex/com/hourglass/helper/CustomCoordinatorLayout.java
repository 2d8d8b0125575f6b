/*
 * Coordinator layout that refuses nested scrolling unless allowForScroll has been set; the flag
 * starts false.
 */
package zenromex.com.hourglass.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Coordinator layout whose nested scrolling only starts when allowed.
 */
public class CustomCoordinatorLayout extends CoordinatorLayout {

    private boolean allowForScroll = false;

    public CustomCoordinatorLayout(Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // The flag is checked first, so while it is false the parent is never consulted and no
        // nested scroll starts. A change to the flag affects only scrolls that begin afterward.
        return allowForScroll && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    public boolean isAllowForScroll() {
        return allowForScroll;
    }

    public void setAllowForScroll(boolean allowForScroll) {
        this.allowForScroll = allowForScroll;
    }
}
