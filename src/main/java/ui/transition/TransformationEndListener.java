package ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class TransformationEndListener extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior behavior;

    public TransformationEndListener(ExpandableTransformationBehavior behavior) {
        super();
        this.behavior = behavior;
    }

    /**
     * Also runs after a cancel, so the behavior's e field is cleared however the animation stops.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        behavior.e = null;
    }
}
