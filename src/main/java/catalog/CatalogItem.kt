package catalog

/** An entry of the content server's catalogue lists (a country, a genre): its id and its name. */
interface CatalogItem {
    val id: String

    fun getName(): String?
}
