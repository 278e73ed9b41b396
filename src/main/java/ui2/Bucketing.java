/*
 * Coarsens counts into buckets whose width grows with the size of the value, rounding down within
 * each range.
 */
package ui2;

public abstract class Bucketing {
    /**
     * Integer division truncates, so for non-negative input this floors, for example 1234 with
     * size 200 gives 6 * 200 = 1200.
     */
    private static long roundDown(long number, long bucketSize) {
        return number / bucketSize * bucketSize;
    }

    // Rounds down to a coarse bucket; negative input gives 0, values from 50000 up give 50000.
    public static long roundToBucket(long number) {
        if (number < 0) return 0;
        if (number < 100) return roundDown(number, 20);
        if (number < 1_000) return roundDown(number, 100);
        if (number < 2_000) return roundDown(number, 200);
        if (number < 5_000) return roundDown(number, 500);
        if (number < 10_000) return roundDown(number, 1_000);
        if (number < 20_000) return roundDown(number, 2_000);
        if (number < 50_000) return roundDown(number, 5_000);
        return 50_000;
    }
}
