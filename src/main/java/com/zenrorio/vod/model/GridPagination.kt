/*
 * Lets a paged grid ask only whether more pages remain.
 */
package com.zenrorio.vod.model

interface GridPagination {
    val isLastPage: Boolean
}
