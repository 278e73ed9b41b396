/*
 * Common fields of every feed item, which Channel and Metadata extend.
 */
package com.zenrorio.service.model

interface ServicePackageItem {

    val servicePackageFeedId: String
    val position: Int
    val name: String
    val posterUrl: String?
    val itemType: ItemType

}
