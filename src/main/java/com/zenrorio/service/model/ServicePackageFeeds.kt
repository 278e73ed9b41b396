/*
 * A page of feed rows together with optional pagination data.
 */
package com.zenrorio.service.model

import com.zenrorio.vod.model.Pagination

interface ServicePackageFeeds {
    val rows: List<ServicePackageFeed>
    val pagination: Pagination?
}
