/*
 * One feed row with typed, positioned items; its item list may contain nulls.
 */
package com.zenrorio.service.model

interface ServicePackageFeed {
    val id: String
    val name: String
    val itemsCount: Int
    val itemsType: ItemType
    val position: Int
    val items: List<ServicePackageItem?>
}
