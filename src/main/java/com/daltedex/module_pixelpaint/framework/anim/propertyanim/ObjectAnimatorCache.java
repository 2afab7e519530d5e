/*
 * Wraps one ObjectAnimator for a float property of a view. The private constructor leaves ofFloat
 * as the only way to build one, and getObjectAnimator returns that same instance every time.
 */
package com.daltedex.module_pixelpaint.framework.anim.propertyanim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Holds an ObjectAnimator made for a view property.
 */
public class ObjectAnimatorCache {
    private final ObjectAnimator mObjectAnimator;

    private ObjectAnimatorCache(ObjectAnimator animator) {
        mObjectAnimator = animator;
    }

    public static ObjectAnimatorCache ofFloat(View target, String propertyName, float... values) {
        return new ObjectAnimatorCache(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public ObjectAnimator getObjectAnimator() {
        return mObjectAnimator;
    }
}
