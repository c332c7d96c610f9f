// Part of a small working replacement for an outside view-animation library (not served here):
// turns the view once around; the mode is the number of further turns.
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class RotateEffect extends Effect<RotateEffect> {
    public RotateEffect(View view) {
        super(view);
    }

    public RotateEffect setMode(int mode) {
        return setRepeatCount(mode);
    }

    @Override
    protected Animator create() {
        return ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).setDuration(duration);
    }
}
