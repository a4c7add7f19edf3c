package com.syreza.common.helper;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.transition.TransitionManager;

/**
 * Builds a ConstraintSet for the video views of a live showing and applies it to their
 * container.
 */
public class ConstraintSetHelper {

    private final ConstraintSet constraintSet = new ConstraintSet();
    private final int containerViewId;

    public ConstraintSetHelper(int containerViewId) {
        this.containerViewId = containerViewId;
    }

    /**
     * Makes the view fill the container by tying its four sides to the container's sides.
     */
    public void layoutViewFullScreen(int viewId) {
        constraintSet.constrainWidth(viewId, ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.constrainHeight(viewId, ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.connect(viewId, ConstraintSet.LEFT, containerViewId, ConstraintSet.LEFT);
        constraintSet.connect(viewId, ConstraintSet.RIGHT, containerViewId, ConstraintSet.RIGHT);
        constraintSet.connect(viewId, ConstraintSet.TOP, containerViewId, ConstraintSet.TOP);
        constraintSet.connect(viewId, ConstraintSet.BOTTOM, containerViewId, ConstraintSet.BOTTOM);
    }

    /**
     * Applies the constraints to the layout, animating the change when animated is true.
     */
    public void applyToLayout(ConstraintLayout layout, boolean animated) {
        if (animated) {
            TransitionManager.beginDelayedTransition(layout);
        }
        constraintSet.applyTo(layout);
    }
}
