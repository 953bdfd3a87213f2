/*
 * Static factories that each build one Android framework object from their arguments and return
 * it: window insets builders, an insets animation and its bounds, and touch-delegate info; they
 * share no state and need no call order.
 */
package androidx.webkit.internal;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;

import java.util.Map;

public final class ApiHelperForQ$$ExternalSyntheticApiModelOutline0 {
    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newWindowInsetsBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    /**
     * Argument order matters: the framework constructor takes the lower bound first, then the
     * upper bound.
     */
    public static WindowInsetsAnimation.Bounds newInsetsAnimationBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    /**
     * The int is the insets type mask and the long is the animation duration in milliseconds.
     */
    public static WindowInsetsAnimation newWindowInsetsAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static void noOp() {
    }
}
