/*
 * Holds a loaded document's title and body text for DocumentFragment.
 */
package app.promo

data class DocumentFragmentData(
  val title: String,
  val text : String
)
