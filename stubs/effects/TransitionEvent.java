// Part of a small working replacement for an outside view-animation library (not served here).
package effects;

/** What a TransitionListener receives when an effect has finished. */
public class TransitionEvent {
}
