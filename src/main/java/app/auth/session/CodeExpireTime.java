/*
 * Immutable value type holding one millisecond timestamp, where equality, hashing and the string
 * form are all computed by the static helpers from the raw long, so each instance method only
 * passes its field on.
 */
package app.auth.session;

// Wraps an expiry timestamp in milliseconds; the static helpers work on the unwrapped value.
public final class CodeExpireTime {
   private final long timeInMillis;

   private CodeExpireTime(long timeInMillis) {
      this.timeInMillis = timeInMillis;
   }

   public static final CodeExpireTime of(long timeInMillis) {
      return new CodeExpireTime(timeInMillis);
   }

   public static long  identity(long timeInMillis) {
      return timeInMillis;
   }

   /**
    * Returns false for null or any other type; two instances are equal only when their millisecond
    * values match exactly.
    */
   public static boolean isEqualTo(long timeInMillis, Object obj) {
      if (!(obj instanceof CodeExpireTime)) {
         return false;
      } else {
         CodeExpireTime other = (CodeExpireTime) obj;
         return timeInMillis == other.getTimeInMillis();
      }
   }

   public static int hashCodeOf(long timeInMillis) {
      return Long.hashCode(timeInMillis);
   }

   /**
    * For example, of(1500).toString() yields CodeExpireTime(timeInMillis=1500).
    */
   public static String toStringOf(long timeInMillis) {
      return "CodeExpireTime(timeInMillis=" + timeInMillis + ")";
   }

   public boolean equals(Object obj) {
      return isEqualTo(this.timeInMillis, obj);
   }

   public final long getTimeInMillis() {
      return this.timeInMillis;
   }

   public int hashCode() {
      return hashCodeOf(this.timeInMillis);
   }

   public String toString() {
      return toStringOf(this.timeInMillis);
   }
}
