/*
 * Common base for strategies that record one throwable as suppressed by another.
 */
package suppression;

abstract class SuppressionStrategy
{
   private static final Throwable[] EMPTY_THROWABLE_ARRAY;

   public abstract void addSuppressed(Throwable throwable, Throwable suppressed);

   static
   {
      EMPTY_THROWABLE_ARRAY = new Throwable[0];
   }
}
