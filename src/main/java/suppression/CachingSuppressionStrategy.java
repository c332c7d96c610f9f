/*
 * Records a suppressed throwable in a list that ThrowableListCache keeps for each throwable,
 * instead of on the throwable itself. A throwable suppressing itself and a null suppressed
 * throwable are both rejected before any list is fetched.
 */
package suppression;

import java.util.List;

final class CachingSuppressionStrategy extends SuppressionStrategy
{
   private final ThrowableListCache throwableCache = new ThrowableListCache();

   @Override
   public final void addSuppressed(Throwable throwable, Throwable suppressed) {
      if (suppressed == throwable)
         throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
      if (suppressed == null)
         throw new NullPointerException("The suppressed exception cannot be null.");
      List list = this.throwableCache.getOrCreateList(throwable, true);
      list.add(suppressed);
   }
}
