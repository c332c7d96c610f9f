/*
 * Maps each throwable to one Vector of suppressed throwables, keyed by WeakIdentityKey so the key
 * holds the throwable only weakly and matches it by identity.
 */
package suppression;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class ThrowableListCache
{
   private final ReferenceQueue referenceQueue = new ReferenceQueue();
   private final ConcurrentHashMap cache;

   ThrowableListCache() {
      this.cache = new ConcurrentHashMap(16, 0.75F, 10);
   }

   public final List getOrCreateList(Throwable throwable, boolean create) {
      // drop entries whose throwables have been garbage collected
      for (Reference reference = this.referenceQueue.poll(); reference != null; reference = this.referenceQueue.poll()) {
         this.cache.remove(reference);
      }
      // This probe key has no queue and is never enqueued; only the key stored through putIfAbsent
      // is registered with the queue.
      WeakIdentityKey lookupKey = new WeakIdentityKey(throwable, null);
      List existing = (List) this.cache.get(lookupKey);
      if (existing != null) {
         return existing;
      }
      Vector vector = new Vector(2);
      // If another thread stored a list first, putIfAbsent returns that list and this Vector is
      // dropped.
      List previous = (List) this.cache.putIfAbsent(new WeakIdentityKey(throwable, this.referenceQueue), vector);
      if (previous == null) {
         return vector;
      }
      return previous;
   }
}
