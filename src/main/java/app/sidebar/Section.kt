/*
 * Models sidebar entries as a sealed class, and each of its three subtypes holds a caller-supplied
 * title and icon value.
 */
package app.sidebar

sealed class Section {

  abstract val icon: Int
  abstract val title: String

  data class Purchases(override val title: String, override val icon: Int) : Section()
  data class WatchHistory(override val title: String, override val icon: Int) : Section()
  data class Favourites(override val title: String, override val icon: Int) : Section()

}
