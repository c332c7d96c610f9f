/*
 * Holds one int flag constant and declares nothing else.
 */
package binder;

public abstract class TransactionFlags {
    public static final int HIGH_BIT_FLAG = 67108864;
}
