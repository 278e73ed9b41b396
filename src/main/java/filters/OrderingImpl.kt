/*
 * An ordering choice with a label, a value and an integer position, compared by all three.
 */
package filters

data class OrderingImpl(
    override val label: String,
    override val value: String,
    val position: Int
) : FilterItem
