// Part of a small working replacement for an outside view-animation library (not served here):
// the view slides out to the left and back in.
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class SlideEffect extends Effect<SlideEffect> {
    public SlideEffect(View view) {
        super(view);
    }

    @Override
    protected Animator create() {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -view.getWidth(), 0f).setDuration(duration);
    }
}
