// Part of a small working replacement for an outside view-animation library (not served here).
package effects;

/** Told when an effect has finished. */
public interface TransitionListener {
    void onTransitionEnd(TransitionEvent event);
}
