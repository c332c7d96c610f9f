// Part of a small working replacement for an outside view-animation library (not served here):
// the common part of every effect, a property animation of one view that tells its listener
// when it ends.
package effects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public abstract class Effect<T extends Effect<T>> {
    protected final View view;
    protected long duration = 500;
    protected int repeatCount = 0;
    private TransitionListener listener;

    protected Effect(View view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public T setDuration(long duration) {
        this.duration = duration;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setListener(TransitionListener listener) {
        this.listener = listener;
        return (T) this;
    }

    /** The animation of one run; repeated repeatCount more times. */
    protected abstract Animator create();

    public void animate() {
        Animator animator = create();
        animator.addListener(new AnimatorListenerAdapter() {
            private int runs;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (runs++ < repeatCount) {
                    animation.start();
                } else if (listener != null) {
                    listener.onTransitionEnd(new TransitionEvent());
                }
            }
        });
        animator.start();
    }
}
