/*
 * Immutable label and value pair whose data-class equality compares both fields.
 */
package filters

import com.zenrorio.config.model.filters.FilterValue

data class FilterValueImpl(
    override val label: String,
    override val value: String
) : FilterValue
