package filters

/** The filters and the sort orders of the catalogue, as the filters screen lists them. */
interface FiltersConfiguration {
    val filters: List<FilterItem>
    val ordering: List<FilterItem>
}
