/*
 * Contract for one request that can run synchronously, run asynchronously through a Callback, or
 * be cancelled.
 */
package app.http2;

public interface Call extends Cloneable {
  OnlineStatusSource getRequest();

  void enqueue(Callback callback);

  boolean isCanceled();

  void cancel();

  Response execute();

  interface Factory {
    Call newCall(OnlineStatusSource request);
  }
}
