/*
 * Data holder for one filter's label, type, code, name and value lists.
 */
package filters

import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FilterType

data class FilterImpl(
    override val label: String,
    override val type: FilterType,
    override val code: String,
    override val name: FilterName,
    val availableValues: List<FilterValue>,
    override val popularValues: List<FilterValue>
) : FilterConfig {
    /**
     * Rebuilt on each read with available values first; a value in both lists appears twice.
     */
    override val allValues: List<FilterValue>
        get() = availableValues + popularValues
}
