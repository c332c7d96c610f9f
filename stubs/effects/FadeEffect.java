// Part of a small working replacement for an outside view-animation library (not served here):
// the view fades out and back in.
package effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class FadeEffect extends Effect<FadeEffect> {
    public FadeEffect(View view) {
        super(view);
    }

    @Override
    protected Animator create() {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f, 1f).setDuration(duration);
    }
}
