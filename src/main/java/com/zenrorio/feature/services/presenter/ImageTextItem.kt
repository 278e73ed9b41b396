/*
 * Minimal contract for items that expose caption text and an optional poster URL.
 */
package com.zenrorio.feature.services.presenter

interface ImageTextItem {
    val text: String
    val posterUrl: String?
}
