/*
 * Feed items backed by VOD metadata, split into movie and serial kinds. Only the seasoned serial
 * adds season fields.
 */
package com.zenrorio.service.model

interface Metadata : ServicePackageItem {
    val vodMetadataId: String?

    interface Movie : Metadata

    interface SerialWithSeason : Metadata {
        val seasonId: String?
        val seasonNumber: Int?
    }

    interface SerialWithoutSeason : Metadata
}
