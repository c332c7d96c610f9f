// Part of a small working replacement for an outside view-animation library (not served here):
// the view grows and shrinks back.
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class PulseEffect extends Effect<PulseEffect> {
    public PulseEffect(View view) {
        super(view);
    }

    public PulseEffect setPulseCount(int count) {
        return setRepeatCount(count);
    }

    @Override
    protected Animator create() {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)).setDuration(duration);
    }
}
