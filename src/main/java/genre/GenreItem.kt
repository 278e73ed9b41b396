package genre

import catalog.CatalogItem

/** A genre of the content server's catalogue. */
interface GenreItem : CatalogItem
