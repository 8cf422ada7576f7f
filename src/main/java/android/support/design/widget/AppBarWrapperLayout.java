/*
 * Re-exposes internal scrolling and offset hooks of AppBarLayout as public methods. It does this
 * by living in AppBarLayout's own package, which lets it override members that other packages
 * cannot reach. Each override only widens access and delegates unchanged to super, so behaviour
 * matches AppBarLayout.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppBarWrapperLayout extends AppBarLayout {


    /**
     * Mirrors AppBarLayout's constructors so the view can be built in code or inflated from layout
     * XML.
     */
    public AppBarWrapperLayout(Context context) {
        super(context);
    }

    /**
     * The inflater uses this form, passing the XML attributes through.
     */
    public AppBarWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /////////////////////////////////////////////////////////// 调用 protect


    @Override
    public int getUpNestedPreScrollRange() {
        return super.getUpNestedPreScrollRange();
    }

    @Override
    public int getDownNestedPreScrollRange() {
        return super.getDownNestedPreScrollRange();
    }

    @Override
    public int getDownNestedScrollRange() {
        return super.getDownNestedScrollRange();
    }

    @Override
    public int getPendingAction() {
        return super.getPendingAction();
    }

    @Override
    public void resetPendingAction() {
        super.resetPendingAction();
    }

    @Override
    public boolean hasChildWithInterpolator() {
        return super.hasChildWithInterpolator();
    }

    @Override
    public void dispatchOffsetUpdates(int offset) {
        super.dispatchOffsetUpdates(offset);
    }

    @Override
    public boolean setLiftedState(boolean lifted) {
        return super.setLiftedState(lifted);
    }

}
