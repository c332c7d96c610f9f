/*
 * Weak map key that compares throwables by identity. The identity hash is taken once at
 * construction, so hashCode stays the same after the throwable is collected. A cleared key still
 * equals itself by reference, which lets the cache remove it after polling the queue.
 */
package suppression;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class WeakIdentityKey extends WeakReference
{
   private final int identityHash;

   public WeakIdentityKey(Throwable throwable, ReferenceQueue referencequeue) {
      super(throwable, referencequeue);
      if (throwable == null)
         throw new NullPointerException("The referent cannot be null");
      this.identityHash = System.identityHashCode(throwable);
   }

   @Override
   public final boolean equals(Object object) {
      if (object != null && object.getClass() == WeakIdentityKey.class) {
         if (this == object) {
            return true;
         }
         WeakIdentityKey other = (WeakIdentityKey) object;
         if (this.identityHash == other.identityHash && this.get() == other.get()) {
            return true;
         }
         return false;
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return this.identityHash;
   }
}
