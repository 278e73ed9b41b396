/*
 * Supplies a PlayerModule through one getter and serves as the connection type returned by
 * Interceptor.Chain.
 */
package app.http2;

public interface RequestProvider {
  PlayerModule getRequest();
}
