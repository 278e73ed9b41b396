/*
 * Static map factories and conversions that each forward to MapOperations, MapFactories,
 * MapDefaults or MapCollections, adding no logic of their own. Callers reach every helper through
 * one class name, and results come back as raw Map types. Kotlin's own kotlin.collections.MapsKt,
 * which the analytics events use, is a different class from this one.
 */
package util;

import kotlin.Pair;

import app.ui.callbacks.Function1;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public abstract class MapsKt extends MapCollections {

    /**
     * The two toMap overloads both go to MapOperations; an Iterable argument and a Map argument
     * select different helper methods.
     */
    public static Map toMap(Iterable source) {
        return MapOperations.toMap(source);
    }

    public static Map toMutableMap(Map source) {
        return MapOperations.toMutableMap(source);
    }

    /**
     * mapValues is the only call that goes to MapDefaults, and transform is the app's Function1
     * type.
     */
    public static Map mapValues(Map source, Function1 transform) {
        return MapDefaults.mapValues(source, transform);
    }

    public static void putAll(Map destination, Iterable source) {
        MapOperations.putAll(destination, source);
    }

    public static Map optimizeReadOnlyMap(Map source) {
        return MapFactories.optimizeReadOnlyMap(source);
    }

    public static Map toMap(Map source) {
        return MapOperations.toMap(source);
    }

    public static SortedMap toSortedMap(Map source) {
        return MapFactories.toSortedMap(source);
    }

    public static SortedMap toSortedMap(Map source, Comparator comparator) {
        return MapFactories.toSortedMap(source, comparator);
    }

    public static List toList(Map source) {
        return MapCollections.toList(source);
    }

    /**
     * emptyMap and empty look alike but go to different helpers, MapOperations and MapFactories.
     */
    public static Map emptyMap() {
        return MapOperations.emptyMap();
    }

    public static Object getOrImplicitDefault(Map source, Object key) {
        return MapOperations.getOrImplicitDefault(source, key);
    }

    /**
     * hashMapOf, linkedMapOf, mapOf and mutableMapOf all take kotlin.Pair varargs; with no
     * arguments, Java passes an empty array.
     */
    public static HashMap hashMapOf(Pair... pairs) {
        return MapOperations.hashMapOf(pairs);
    }

    public static LinkedHashMap linkedMapOf(Pair... pairs) {
        return MapOperations.linkedMapOf(pairs);
    }

    public static Map mapOf(Pair... pairs) {
        return MapOperations.mapOf(pairs);
    }

    public static Map mutableMapOf(Pair... pairs) {
        return MapOperations.mutableMapOf(pairs);
    }

    public static Map plus(Map source, Map elements) {
        return MapOperations.plus(source, elements);
    }

    /**
     * expectedSize is passed through as is, so the helper decides what happens with zero or
     * negative sizes.
     */
    public static int mapCapacity(int expectedSize) {
        return MapFactories.mapCapacity(expectedSize);
    }

    public static Map empty() {
        return MapFactories.empty();
    }

    public static Map singletonMap(Pair pair) {
        return MapFactories.singletonMap(pair);
    }
}
