/*
 * Time source abstraction; systemTicker returns one shared instance that reads System.nanoTime,
 * and subclasses can supply other readings.
 */
package app.util.memo;

public abstract class Ticker {
   private static final Ticker SYSTEM_TICKER = new Ticker() {
      public long read() {
         return System.nanoTime();
      }
   };

   protected Ticker() {
   }

   public static Ticker systemTicker() {
      return SYSTEM_TICKER;
   }

   public abstract long read();
}
