package app.bytes;

public abstract class HexPatterns {
    /**
     * Built once at class load; every call returns this same instance.
     */
    private static final okio.h_2 hexPattern = okio.h_2.e.b("000000ffff");

    public static final okio.h_2 getHexPattern() {
        return hexPattern;
    }
}
