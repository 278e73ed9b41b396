/*
 * Three layout orientations, with a private EnumEntries list built once from values().
 */
package app.orientation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Orientation {
  VERTICAL,
  HORIZONTAL,
  SQUARE;

  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
