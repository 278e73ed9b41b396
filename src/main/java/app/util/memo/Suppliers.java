/*
 * Supplier helpers: ofInstance wraps a fixed value, and memoize wraps a delegate so it runs until
 * it first returns, after which the stored result is handed back. memoize picks a serializable
 * wrapper when the delegate is Serializable and a non-serializable one otherwise. Both memoizing
 * wrappers use double-checked locking: a volatile field is read without the lock, and the lock is
 * only taken until the first value is stored.
 */
package app.util.memo;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

import java.io.Serializable;

public abstract class Suppliers {
   /**
    * An existing memoizing wrapper is returned as is, so memoize(memoize(s)) adds no second layer.
    * A null delegate reaches the non-serializable constructor and fails its null check there.
    */
   public static Supplier memoize(Supplier delegate) {
      return !(delegate instanceof Suppliers.NonSerializableMemoizingSupplier) && !(delegate instanceof Suppliers.SerializableMemoizingSupplier) ? (delegate instanceof Serializable ? new Suppliers.SerializableMemoizingSupplier(delegate) : new Suppliers.NonSerializableMemoizingSupplier(delegate)) : delegate;
   }

   public static Supplier ofInstance(Object object) {
      return new Suppliers.ConstantSupplier(object);
   }

   private static class ConstantSupplier implements Supplier, Serializable {
      final Object value;

      ConstantSupplier(Object object) {
         this.value = object;
      }

      /**
       * Values are compared with Objects.equal, so two suppliers holding null are equal.
       */
      public boolean equals(Object other) {
         if(other instanceof Suppliers.ConstantSupplier) {
            return Objects.equal(this.value, ((Suppliers.ConstantSupplier)other).value);
         } else {
            return false;
         }
      }

      public Object get() {
         return this.value;
      }

      public int hashCode() {
         return Objects.hashCode(this.value);
      }

      public String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append("Suppliers.ofInstance(");
         builder.append(this.value);
         builder.append(")");
         return builder.toString();
      }
   }

   static class NonSerializableMemoizingSupplier implements Supplier {
      // Replaces the delegate once its value is cached; must never be called.
      private static final Supplier delegateSentinel = new Supplier() {
         private Void throwIllegalState() {
            throw new IllegalStateException();
         }

         public Object get() {
            return this.throwIllegalState();
         }
      };
      private Object value;
      private volatile Supplier delegate;

      NonSerializableMemoizingSupplier(Supplier delegate) {
         this.delegate = Preconditions.checkNotNull(delegate);
      }

      public Object get() {
         Supplier current = this.delegate;
         Supplier sentinel = delegateSentinel;
         // The unlocked check skips synchronization once the value is cached; the recheck under
         // the lock stops two threads that both saw the real delegate from calling it twice.
         if(current != sentinel) {
            synchronized(this) {
               if(this.delegate != sentinel) {
                  // If the delegate throws, the sentinel is not installed, so the next get calls
                  // the delegate again.
                  Object result = this.delegate.get();
                  this.value = result;
                  // value is written before the volatile delegate, so a thread that reads the
                  // sentinel also sees the stored value; the swap also drops the reference to the
                  // original delegate.
                  this.delegate = sentinel;
                  return result;
               }
            }
         }

         return this.value;
      }

      public String toString() {
         Object current = this.delegate;
         StringBuilder builder = new StringBuilder();
         builder.append("Suppliers.memoize(");
         // Before the first get this shows the delegate itself; afterwards it shows the cached
         // value, because the delegate is gone.
         if(current == delegateSentinel) {
            StringBuilder returned = new StringBuilder();
            returned.append("<supplier that returned ");
            returned.append(this.value);
            returned.append(">");
            current = returned.toString();
         }

         builder.append(current);
         builder.append(")");
         return builder.toString();
      }
   }

   static class SerializableMemoizingSupplier implements Supplier, Serializable {
      final Supplier delegate;
      /**
       * Both fields are transient, so a deserialized copy starts uninitialized and calls the
       * delegate again on its first get.
       */
      transient volatile boolean initialized;
      transient Object value;

      SerializableMemoizingSupplier(Supplier delegate) {
         this.delegate = Preconditions.checkNotNull(delegate);
      }

      public Object get() {
         if(!this.initialized) {
            synchronized(this) {
               if(!this.initialized) {
                  Object result = this.delegate.get();
                  this.value = result;
                  // The flag is set only after value is stored, so the volatile write publishes
                  // value to threads that skip the lock.
                  this.initialized = true;
                  return result;
               }
            }
         }

         return this.value;
      }

      public String toString() {
         Object shown;
         if(this.initialized) {
            StringBuilder returned = new StringBuilder();
            returned.append("<supplier that returned ");
            returned.append(this.value);
            returned.append(">");
            shown = returned.toString();
         } else {
            shown = this.delegate;
         }

         StringBuilder builder = new StringBuilder();
         builder.append("Suppliers.memoize(");
         builder.append(shown);
         builder.append(")");
         return builder.toString();
      }
   }
}
