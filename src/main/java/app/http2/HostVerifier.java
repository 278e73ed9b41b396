/*
 * Single-method check that accepts or rejects a host string, returning true to accept.
 */
package app.http2;

public interface HostVerifier {
  boolean verify(String host);
}
