/*
 * Abstract ConstraintLayout base typed as NestedScrollingParent3, whose scroll callbacks
 * subclasses supply, with defaultState set to zero statically.
 */
package app.base;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class BaseConstraintLayout extends ConstraintLayout implements NestedScrollingParent3 {

    public static final int defaultState;

    static {
        defaultState = 0;
    }

    protected BaseConstraintLayout() {
        super(null, null);
    }
}
