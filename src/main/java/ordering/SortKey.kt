package ordering

/** The key that an [OrderedItem] is sorted by. */
interface SortKey : Comparable<SortKey>
