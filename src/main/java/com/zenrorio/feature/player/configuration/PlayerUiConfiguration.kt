/*
 * Holds what the player shows over the video: the title, episode numbering, a poster, the age
 * rating and a smoking flag. Fields are parceled in constructor order, with each nullable Int
 * preceded by a 0/1 presence flag, so createFromParcel can read them back positionally. posterUrl
 * is private and is not exposed through PlayerConfiguration, yet it still travels in the parcel
 * and counts in equals and hashCode.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcel
import android.os.Parcelable

class PlayerUiConfiguration(
    val name: String,
    val episodeNumber: Int? = null,
    val episodePart: String? = null,
    val episodeSeason: Int? = null,
    private val posterUrl: String,
    val ageRating: Int?,
    val isSmoking: Boolean,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Example: an episodeNumber of 3 writes 1 and then 3; null writes only 0, and the reader
        // then skips the value read.
        if (episodeNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(episodeNumber)
        }
        // Nullable strings need no flag because the string encoding carries null itself.
        parcel.writeString(episodePart)
        if (episodeSeason == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(episodeSeason)
        }
        // posterUrl is non-null, which the !! on its read depends on.
        parcel.writeString(posterUrl)
        if (ageRating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ageRating)
        }
        parcel.writeInt(if (isSmoking) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PlayerUiConfiguration> {

        override fun createFromParcel(parcel: Parcel): PlayerUiConfiguration {
            // Reads must follow writeToParcel exactly: name, episodeNumber, episodePart,
            // episodeSeason, posterUrl, ageRating, isSmoking. Each flag read sits inside its if,
            // so each nullable Int consumes one int when absent and two when present.
            return PlayerUiConfiguration(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<PlayerUiConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerUiConfiguration) return false

        if (name != other.name) return false
        if (episodeNumber != other.episodeNumber) return false
        if (episodePart != other.episodePart) return false
        if (episodeSeason != other.episodeSeason) return false
        if (posterUrl != other.posterUrl) return false
        if (ageRating != other.ageRating) return false
        if (isSmoking != other.isSmoking) return false

        return true
    }

    /**
     * Null fields contribute 0, which keeps hashCode consistent with equals for absent values.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (episodeNumber?.hashCode() ?: 0)
        result = 31 * result + (episodePart?.hashCode() ?: 0)
        result = 31 * result + (episodeSeason?.hashCode() ?: 0)
        result = 31 * result + posterUrl.hashCode()
        result = 31 * result + (ageRating?.hashCode() ?: 0)
        result = 31 * result + isSmoking.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerUiConfiguration(name=$name, episodeNumber=$episodeNumber, episodePart=$episodePart, episodeSeason=$episodeSeason, posterUrl=$posterUrl, ageRating=$ageRating, isSmoking=$isSmoking)"
    }
}
