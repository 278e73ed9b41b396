/*
 * A Map that also exposes its backing map and an implicit-default lookup.
 */
package util;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Map;

interface MapWithDefault extends Map, KMappedMarker {

    Map getMap();

    Object getOrImplicitDefault(Object key);
}
