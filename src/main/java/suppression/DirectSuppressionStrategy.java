/*
 * Passes the pair straight to the platform's Throwable.addSuppressed.
 */
package suppression;

final class DirectSuppressionStrategy extends SuppressionStrategy
{
   @Override
   public final void addSuppressed(Throwable throwable, Throwable suppressed) {
      throwable.addSuppressed(suppressed);
   }
}
