/*
 * Supplies a byte array on demand through a single getBytes call.
 */
package app.websocket2;

public interface BinaryProvider {
    byte[] getBytes();
}
