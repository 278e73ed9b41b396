/*
 * Converts between integer color channels in 0..255 and unit values in 0.0..1.0; out-of-range
 * input throws IllegalArgumentException.
 */
package app.color;

public abstract class ColorChannelsKt {
    public static final double channelToUnit(int i) {
        return channelValueToUnit(i);
    }

    public static final int unitToChannel(double d) {
        return unitValueToChannel(d);
    }

    private static final double channelValueToUnit(int i) {
        if (i < 0 || i >= 256) {
            throw new IllegalArgumentException("Value out of channel range 0..255");
        }
        // For example, 128 gives 128 / 255 ≈ 0.502, and 255 gives exactly 1.0.
        return (double) i / 255.0f;
    }

    private static final int unitValueToChannel(double d) {
        if (d < 0.0d || d > 1.0d) {
            throw new IllegalArgumentException();
        }
        // Adding 0.5 before truncating rounds to the nearest value: 0.5 × 255 = 127.5, plus 0.5
        // gives 128.
        return (int) ((d * 255.0f) + 0.5f);
    }
}
