package ordering

/**
 * An item that is sorted by [sortKey]
 * The items with explicit order go before the items with natural order
 */
abstract class OrderedItem : Comparable<OrderedItem> {
    abstract val sortKey: SortKey
    abstract val isExplicit: Boolean

    /**
     * A differing sortKey always decides; with equal keys, a natural item compared to an
     * explicit one gets 1, an explicit item compared to a natural one gets -1, every other pair 0.
     */
    fun compareOrder(other: OrderedItem): Int {
        val compare = sortKey.compareTo(other.sortKey)

        return when {
            compare != 0 -> compare
            !isExplicit && other.isExplicit -> 1
            isExplicit && !other.isExplicit -> -1
            else -> compare
        }
    }

    override fun compareTo(other: OrderedItem): Int {
        return compareOrder(other)
    }
}
