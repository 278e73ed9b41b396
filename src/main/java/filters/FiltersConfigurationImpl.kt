/*
 * Data holder pairing the list of filters with the list of ordering choices.
 */
package filters

data class FiltersConfigurationImpl(
    override val filters: List<FilterItem>,
    override val ordering: List<FilterItem>
) : FiltersConfiguration
