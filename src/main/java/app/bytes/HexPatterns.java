/*
 * Holds one fixed byte sequence, decoded once from hex and shared by a static getter.
 */
package app.bytes;

public abstract class HexPatterns {
    private static final okio.ByteString hexPattern = okio.ByteString.Companion.decodeHex("000000ffff");

    public static final okio.ByteString getHexPattern() {
        return hexPattern;
    }
}
