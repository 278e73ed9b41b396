package filters

/** One choice of a filter or of the sort order: what is shown and what is sent. */
interface FilterItem {
    val label: String
    val value: String
}
