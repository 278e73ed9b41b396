/*
 * Holds the attributes of a last watch point together with a hand-written serializer for them.
 * Decoding reads the raw JSON object by element names taken from the descriptor. That means the
 * descriptor's element order (second, duration-seconds, datetime, watch-status) must stay in step
 * with indices 0 to 3 in deserialize. Encoding always writes second and skips the optional fields
 * when they hold an empty or default value.
 */
package com.zenrorio.watch.last.model

import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.watch.last.LastWatchPoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import paging.WatchStatusSerializer
import app.result.Result
import app.result.getOrDefault
import app.util2.asJsonObject
import java.util.Locale
import java.util.concurrent.CancellationException

@Serializable(with = AttrLastWatchPoint.Companion::class)
data class AttrLastWatchPoint(
    val second: Int,
    val durationSeconds: Int? = null,
    val dateTime: String? = null,
    val watchStatus: WatchStatus = WatchStatus.NONE,
) {
    /**
     * Only progress and duration are copied from the LastWatchPoint, so dateTime stays null and
     * watchStatus stays NONE.
     */
    constructor(lastWatchPoint: LastWatchPoint) : this(
        second = lastWatchPoint.progress,
        durationSeconds = lastWatchPoint.duration
    )

    companion object : KSerializer<AttrLastWatchPoint> {
        override val descriptor: SerialDescriptor
            get() = buildClassSerialDescriptor("AttrLastWatchPoint") {
                element<Int>("second", emptyList())
                element<Int>("duration-seconds", emptyList(), true)
                element<String>("datetime", emptyList(), true)
                element("watch-status", WatchStatus.serializer().descriptor, emptyList())
            }

        override fun deserialize(decoder: Decoder): AttrLastWatchPoint {
            val data = decoder.asJsonObject()
            // The second field is required: getValue throws if the key is absent, and int throws
            // if the primitive is not an integer.
            val second = data.getValue(descriptor.getElementName(0)).jsonPrimitive.int
            val durationSeconds = data[descriptor.getElementName(1)]?.jsonPrimitive?.int
            val dateTime = data[descriptor.getElementName(2)]?.jsonPrimitive?.content
            val watchStatusName = data[descriptor.getElementName(3)]?.jsonPrimitive?.content
            // Cancellation is rethrown; any other failure falls back to NONE
            val watchStatusResult = try {
                // A missing status decodes as NONE. Names are upper-cased with Locale.ROOT, so a
                // lowercase "none" still maps to NONE whatever the device locale is, while an
                // unknown name makes valueOf throw and ends up as NONE below.
                val name = watchStatusName?.uppercase(Locale.ROOT) ?: "NONE"
                Result.Success(WatchStatus.valueOf(name))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            val watchStatus = watchStatusResult.getOrDefault(WatchStatus.NONE)
            return AttrLastWatchPoint(
                second = second,
                durationSeconds = durationSeconds,
                dateTime = dateTime,
                watchStatus = watchStatus
            )
        }

        override fun serialize(encoder: Encoder, value: AttrLastWatchPoint) {
            val cd = encoder.beginStructure(descriptor)
            cd.encodeIntElement(descriptor, descriptor.getElementIndex("second"), value.second)
            // Zero or negative durations are left out, so a duration of 0 does not round-trip and
            // decodes back as null.
            value.durationSeconds?.let {
                if (it > 0) cd.encodeIntElement(descriptor, descriptor.getElementIndex("duration-seconds"), it)
            }
            value.dateTime?.let {
                if (it.isNotEmpty()) cd.encodeStringElement(descriptor, descriptor.getElementIndex("datetime"), it)
            }
            // NONE is never written, and decoding treats the missing key as NONE, so the default
            // still round-trips.
            if (value.watchStatus != WatchStatus.NONE) {
                cd.encodeSerializableElement(
                    descriptor, descriptor.getElementIndex("watch-status"), WatchStatusSerializer(), value.watchStatus
                )
            }
            cd.endStructure(descriptor)
        }
    }
}
