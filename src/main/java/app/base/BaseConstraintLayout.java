package app.base;

import F.p_2;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Abstract base; its no-argument constructor passes null context and attributes to
 * ConstraintLayout.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements p_2 {

    public static final int defaultState;

    static {
        defaultState = 0;
    }

    protected BaseConstraintLayout() {
        super(null, null);
    }
}
