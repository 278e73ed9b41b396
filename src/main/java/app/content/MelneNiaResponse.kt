package app.content

import com.zenrorio.vod.model.PaginationData

/** A loaded page of a grid: its items and the paging that the next load continues from. */
typealias MelneNiaResponse = PaginationData<Any>
