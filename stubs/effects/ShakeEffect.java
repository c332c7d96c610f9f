// Part of a small working replacement for an outside view-animation library (not served here):
// shakes the view sideways.
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeEffect extends Effect<ShakeEffect> {
    public ShakeEffect(View view) {
        super(view);
    }

    public ShakeEffect setShakeCount(int count) {
        return setRepeatCount(count);
    }

    @Override
    protected Animator create() {
        float d = view.getWidth() / 10f;
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, d, -d, d, -d, 0).setDuration(duration);
    }
}
