/*
 * Static array-typed entry points that each forward to GenreMapper, ArrayHelpers or ArrayStrings
 * and return that helper's result unchanged, with no checks or logic of their own. Copying,
 * filling, asList, array-to-array plus and toSortedSet go to ArrayHelpers; contentToString goes to
 * ArrayStrings; the rest go to GenreMapper. Most names come in overloads that differ only by array
 * element type, and Java picks one by the argument's declared type, not its runtime type. Results
 * come back as raw List, Set or Map types, so callers cast the elements themselves.
 */
package util;

import app.ui.callbacks.Function1;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

/**
 * The class also extends GenreMapper, so GenreMapper's static members are reachable through this
 * class name as well; each body names its helper explicitly.
 */
public abstract class ArrayUtilsKt extends GenreMapper {

    /**
     * Both max overloads return primitives. Whatever the helper does with an empty array reaches
     * the caller directly, because nothing here checks the length.
     */
    public static int max(int[] $this$max) {
        return GenreMapper.max($this$max);
    }

    public static float max(float[] $this$max) {
        return GenreMapper.max($this$max);
    }

    public static boolean contains(short[] $this$contains, short element) {
        return GenreMapper.contains($this$contains, element);
    }

    /**
     * filterNotNull, take, toSet and toMutableSet accept any reference array, and their raw return
     * types hide the element type.
     */
    public static List filterNotNull(Object[] $this$filterNotNull) {
        return GenreMapper.filterNotNull($this$filterNotNull);
    }

    public static List take(Object[] $this$take, int n) {
        return GenreMapper.take($this$take, n);
    }

    public static Set toSet(Object[] $this$toSet) {
        return GenreMapper.toSet($this$toSet);
    }

    public static Set toMutableSet(Object[] $this$toMutableSet) {
        return GenreMapper.toMutableSet($this$toMutableSet);
    }

    public static int count(float[] $this$count) {
        return GenreMapper.count($this$count);
    }

    /**
     * This returns a boxed Integer, unlike elementAt for int[], which returns a primitive.
     * Unboxing a null result into an int throws NullPointerException.
     */
    public static Integer getOrNull(int[] $this$getOrNull, int index) {
        return GenreMapper.getOrNull($this$getOrNull, index);
    }

    /**
     * Every toList overload, for boolean, char, byte, double, float, int, long, short and Object
     * arrays, goes to GenreMapper.toList.
     */
    public static List toList(boolean[] $this$toList) {
        return GenreMapper.toList($this$toList);
    }

    public static List toList(char[] $this$toList) {
        return GenreMapper.toList($this$toList);
    }

    public static List toList(byte[] $this$toList) {
        return GenreMapper.toList($this$toList);
    }

    public static int min(int[] $this$min) {
        return GenreMapper.min($this$min);
    }

    public static int elementAt(int[] $this$elementAt, int index) {
        return GenreMapper.elementAt($this$elementAt, index);
    }

    /**
     * Two plus overloads go to different helpers: an Iterable argument gives a List from
     * GenreMapper, while an Object[] argument gives an array from ArrayHelpers.
     */
    public static List plus(Object[] $this$plus, Iterable elements) {
        return GenreMapper.plus($this$plus, elements);
    }

    /**
     * All nine arguments, including mask and marker, are passed through unchanged, so the helper
     * alone decides how they are used.
     */
    public static String joinToString(Object[] $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return GenreMapper.joinToString($this$joinToString, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static String joinToString(byte[] $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return GenreMapper.joinToString($this$joinToString, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    /**
     * copyOfRange and both copyInto arities go to ArrayHelpers, not GenreMapper.
     */
    public static Object[] copyOfRange(Object[] $this$copyOfRange, int fromIndex, int toIndex) {
        return ArrayHelpers.copyOfRange($this$copyOfRange, fromIndex, toIndex);
    }

    /**
     * fill passes the index range unchanged, so the helper alone decides how out-of-range indexes
     * are handled.
     */
    public static void fill(int[] $this$fill, int element, int fromIndex, int toIndex) {
        ArrayHelpers.fill($this$fill, element, fromIndex, toIndex);
    }

    /**
     * This five-argument form has a seven-argument sibling that adds mask and marker, and both
     * forward to ArrayHelpers.
     */
    public static Object[] copyInto(Object[] $this$copyInto, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArrayHelpers.copyInto($this$copyInto, destination, destinationOffset, startIndex, endIndex);
    }

    public static char[] copyInto(char[] $this$copyInto, char[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArrayHelpers.copyInto($this$copyInto, destination, destinationOffset, startIndex, endIndex);
    }

    public static List toList(double[] $this$toList) {
        return GenreMapper.toList($this$toList);
    }

    public static List zip(Object[] $this$zip, Object[] other) {
        return GenreMapper.zip($this$zip, other);
    }

    public static byte[] copyInto(byte[] $this$copyInto, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArrayHelpers.copyInto($this$copyInto, destination, destinationOffset, startIndex, endIndex);
    }

    public static byte[] copyInto(byte[] $this$copyInto, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker) {
        return ArrayHelpers.copyInto($this$copyInto, destination, destinationOffset, startIndex, endIndex, mask, marker);
    }

    public static Object[] copyInto(Object[] $this$copyInto, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker) {
        return ArrayHelpers.copyInto($this$copyInto, destination, destinationOffset, startIndex, endIndex, mask, marker);
    }

    public static byte[] copyOfRange(byte[] $this$copyOfRange, int fromIndex, int toIndex) {
        return ArrayHelpers.copyOfRange($this$copyOfRange, fromIndex, toIndex);
    }

    /**
     * joinTo returns whatever Appendable the helper returns, while joinToString returns a String.
     */
    public static Appendable joinTo(Object[] $this$joinTo, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return GenreMapper.joinTo($this$joinTo, buffer, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    public static Object single(Object[] $this$single) {
        return GenreMapper.single($this$single);
    }

    /**
     * toHashSet has Object[] and int[] overloads, and both go to GenreMapper.
     */
    public static HashSet toHashSet(Object[] $this$toHashSet) {
        return GenreMapper.toHashSet($this$toHashSet);
    }

    public static Object[] plus(Object[] $this$plus, Object[] elements) {
        return ArrayHelpers.plus($this$plus, elements);
    }

    /**
     * There are separate contains overloads for Object, byte, int, long and short arrays. A boxed
     * Integer argument with an int[] is unboxed, so a null element throws NullPointerException.
     */
    public static boolean contains(Object[] $this$contains, Object element) {
        return GenreMapper.contains($this$contains, element);
    }

    public static boolean contains(byte[] $this$contains, byte element) {
        return GenreMapper.contains($this$contains, element);
    }

    public static boolean contains(int[] $this$contains, int element) {
        return GenreMapper.contains($this$contains, element);
    }

    public static boolean contains(long[] $this$contains, long element) {
        return GenreMapper.contains($this$contains, element);
    }

    public static HashSet toHashSet(int[] $this$toHashSet) {
        return GenreMapper.toHashSet($this$toHashSet);
    }

    public static Iterable withIndex(Object[] $this$withIndex) {
        return GenreMapper.withIndex($this$withIndex);
    }

    public static void fill(Object[] $this$fill, Object element, int fromIndex, int toIndex) {
        ArrayHelpers.fill($this$fill, element, fromIndex, toIndex);
    }

    public static void fill(Object[] $this$fill, Object element, int fromIndex, int toIndex, int mask, Object marker) {
        ArrayHelpers.fill($this$fill, element, fromIndex, toIndex, mask, marker);
    }

    public static char first(char[] $this$first) {
        return GenreMapper.first($this$first);
    }

    public static Object lastOrNull(Object[] $this$lastOrNull) {
        return GenreMapper.lastOrNull($this$lastOrNull);
    }

    public static int lastIndex(int[] $this$lastIndex) {
        return GenreMapper.lastIndex($this$lastIndex);
    }

    /**
     * Both asList overloads go to ArrayHelpers.
     */
    public static List asList(int[] $this$asList) {
        return ArrayHelpers.asList($this$asList);
    }

    public static List asList(Object[] $this$asList) {
        return ArrayHelpers.asList($this$asList);
    }

    /**
     * The result is a kotlin.sequences.Sequence, not a Java stream.
     */
    public static kotlin.sequences.Sequence asSequence(Object[] $this$asSequence) {
        return GenreMapper.asSequence($this$asSequence);
    }

    public static Iterable asIterable(Object[] $this$asIterable) {
        return GenreMapper.asIterable($this$asIterable);
    }

    public static Object elementAt(Object[] $this$elementAt, int index) {
        return GenreMapper.elementAt($this$elementAt, index);
    }

    public static List sortedWith(Object[] $this$sortedWith, Comparator comparator) {
        return GenreMapper.sortedWith($this$sortedWith, comparator);
    }

    /**
     * minOrNull takes a boxed Float[], while maxOrNull has both Float[] and int[] forms; all of
     * them return boxed values.
     */
    public static Float minOrNull(Float[] $this$minOrNull) {
        return GenreMapper.minOrNull($this$minOrNull);
    }

    public static Object firstOrNull(Object[] $this$firstOrNull) {
        return GenreMapper.firstOrNull($this$firstOrNull);
    }

    public static List toMutableList(Object[] $this$toMutableList) {
        return GenreMapper.toMutableList($this$toMutableList);
    }

    public static int count(long[] $this$count) {
        return GenreMapper.count($this$count);
    }

    public static Object first(Object[] $this$first) {
        return GenreMapper.first($this$first);
    }

    public static Object singleOrNull(Object[] $this$singleOrNull) {
        return GenreMapper.singleOrNull($this$singleOrNull);
    }

    public static int indexOf(Object[] $this$indexOf, Object element) {
        return GenreMapper.indexOf($this$indexOf, element);
    }

    public static int lastIndex(Object[] $this$lastIndex) {
        return GenreMapper.lastIndex($this$lastIndex);
    }

    public static List toList(Object[] $this$toList) {
        return GenreMapper.toList($this$toList);
    }

    public static List toList(float[] $this$toList) {
        return GenreMapper.toList($this$toList);
    }

    public static List toList(int[] $this$toList) {
        return GenreMapper.toList($this$toList);
    }

    public static List toList(long[] $this$toList) {
        return GenreMapper.toList($this$toList);
    }

    public static List toList(short[] $this$toList) {
        return GenreMapper.toList($this$toList);
    }

    public static Float maxOrNull(Float[] $this$maxOrNull) {
        return GenreMapper.maxOrNull($this$maxOrNull);
    }

    public static Integer maxOrNull(int[] $this$maxOrNull) {
        return GenreMapper.maxOrNull($this$maxOrNull);
    }

    /**
     * toSortedSet only accepts Comparable[], so element types without a natural order need
     * sortedWith and a Comparator instead.
     */
    public static SortedSet toSortedSet(Comparable[] $this$toSortedSet) {
        return ArrayHelpers.toSortedSet($this$toSortedSet);
    }

    /**
     * transform is the app's own app.ui.callbacks.Function1, not Kotlin's function type.
     */
    public static List map(Object[] $this$map, Function1 transform) {
        return GenreMapper.map($this$map, transform);
    }

    /**
     * contentToString is the only call that goes to ArrayStrings.
     */
    public static String contentToString(Object[] $this$contentToString) {
        return ArrayStrings.contentToString($this$contentToString);
    }
}
