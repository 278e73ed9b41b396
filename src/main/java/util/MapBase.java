/*
 * An abstract class that adds nothing to MapOperations.
 */
package util;

abstract class MapBase extends MapOperations {
}
