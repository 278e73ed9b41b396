/*
 * Holds one genre entry with its poster, position and item URLs, and can be built by copying any
 * GenrePosition.
 */
package com.zenrorio.vod.model

data class GenreImpl(
    override val posterUrl: String?,
    override val name: String?,
    override val position: Int,
    override val itemsUrl: String,
    override val itemsForMainUrl: String = "",
    override val itemsForSerialsUrl: String = "",
    override val strId: String = ""
) : GenrePosition {

    /**
     * Copies only poster, name, position and itemsUrl; a null itemsUrl becomes "", and the
     * remaining URLs and strId stay empty.
     */
    constructor(
        genre: GenrePosition
    ) : this(
        genre.posterUrl,
        genre.name,
        genre.position,
        genre.itemsUrl.orEmpty()
    )
}
