package com.zenrorio.vod.model.attributes

import android.os.Parcelable
import com.zenrorio.vod.actions.model.StreamTimestampResp
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A marked part of a stream (recap, intro, credits) and where it starts and ends. */
@Serializable
@Parcelize
data class StreamTimestampRespImpl(
    override val type: String? = null,
    @SerialName("start-time")
    override val startTime: Long? = null,
    @SerialName("end-time")
    override val endTime: Long? = null,
) : StreamTimestampResp, Parcelable
