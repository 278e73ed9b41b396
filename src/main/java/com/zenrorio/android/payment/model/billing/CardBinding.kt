/*
 * A card binding record that Android can parcel and that kotlinx.serialization reads and writes
 * through a hand-written serializer. Equality looks only at the binding id, while the hash
 * combines every property. The serializer's descriptor fixes an element index for each property,
 * and both deserialize and serialize depend on those indices. Decoding starts every property at
 * its constructor default and overwrites only the elements found in the input. Encoding skips
 * properties that hold their default unless the format asks for defaults. The file-level
 * suppression silences visibility errors for references in this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zenrorio.android.payment.model.billing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Parcelize generates the parcel code from the primary constructor properties. Every property
 * defaults to null or false, so CardBinding() is valid, and the serializer uses the same defaults.
 * autoPayment is the only var, so it can change after an instance has been parcelled, encoded or
 * put in a hashed collection.
 */
@Parcelize
@Serializable(with = CardBinding.Serializer::class)
data class CardBinding(
    val paymentSystem: String? = null,
    val bindingId: String? = null,
    val maskedPan: String? = null,
    val expireDate: String? = null,
    val dt: String? = null,
    val active: Boolean = false,
    val default: Boolean = false,
    var autoPayment: Boolean = false,
    val deleted: Boolean = false,
    val modifyDate: String? = null,
    val displayDate: String? = null,
): Parcelable {

    // Two bindings are the same card when their binding ids match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes returns false for null or any other type before the cast below
        // can run.
        if (javaClass != other?.javaClass) return false

        other as CardBinding

        // No other property is compared, so two instances with the same id but different maskedPan
        // or active values are equal, and so are two instances whose ids are both null.
        return bindingId == other.bindingId
    }

    /**
     * Folds all eleven properties in declaration order by multiplying the running value by 31 and
     * adding the next hash. A null property adds 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = paymentSystem.hashCode()
        result = 31 * result + bindingId.hashCode()
        result = 31 * result + maskedPan.hashCode()
        result = 31 * result + expireDate.hashCode()
        result = 31 * result + dt.hashCode()
        result = 31 * result + active.hashCode()
        result = 31 * result + default.hashCode()
        result = 31 * result + autoPayment.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + modifyDate.hashCode()
        result = 31 * result + displayDate.hashCode()
        return result
    }

    /**
     * The opt-in covers the experimental encoder and decoder calls used below, such as
     * decodeSequentially and shouldEncodeElementDefault.
     */
    @OptIn(ExperimentalSerializationApi::class)
    object Serializer : KSerializer<CardBinding> {
        /**
         * The position of each element is its index: paymentSystem is 0 and displayDate is 10.
         * deserialize, serialize and the final constructor call all use these literal numbers, so
         * adding or reordering a property means changing all of them together. isOptional lets a
         * format accept input that lacks any of the keys.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "com.zenrorio.android.payment.model.billing.CardBinding",
        ) {
            element<String?>("paymentSystem", isOptional = true)
            element<String?>("bindingId", isOptional = true)
            element<String?>("maskedPan", isOptional = true)
            element<String?>("expireDate", isOptional = true)
            element<String?>("dt", isOptional = true)
            element<Boolean>("active", isOptional = true)
            element<Boolean>("default", isOptional = true)
            element<Boolean>("autoPayment", isOptional = true)
            element<Boolean>("deleted", isOptional = true)
            element<String?>("modifyDate", isOptional = true)
            element<String?>("displayDate", isOptional = true)
        }

        override fun deserialize(decoder: Decoder): CardBinding {
            return decoder.decodeStructure(descriptor) {
                // These locals start at the constructor defaults, so an element missing from the
                // input comes out as null or false.
                var paymentSystem: String? = null
                var bindingId: String? = null
                var maskedPan: String? = null
                var expireDate: String? = null
                var dt: String? = null
                var active: Boolean = false
                var default: Boolean = false
                var autoPayment: Boolean = false
                var deleted: Boolean = false
                var modifyDate: String? = null
                var displayDate: String? = null

                // This path runs only when the decoder says every element arrives in descriptor
                // order. Each index from 0 to 10 is read exactly once, and null is passed as the
                // previous value.
                if (decodeSequentially()) {
                    paymentSystem = decodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, null)
                    bindingId = decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, null)
                    maskedPan = decodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, null)
                    expireDate = decodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, null)
                    dt = decodeNullableSerializableElement(descriptor, 4, String.serializer().nullable, null)
                    active = decodeBooleanElement(descriptor, 5)
                    default = decodeBooleanElement(descriptor, 6)
                    autoPayment = decodeBooleanElement(descriptor, 7)
                    deleted = decodeBooleanElement(descriptor, 8)
                    modifyDate = decodeNullableSerializableElement(descriptor, 9, String.serializer().nullable, null)
                    displayDate = decodeNullableSerializableElement(descriptor, 10, String.serializer().nullable, null)
                } else {
                    loop@ while (true) {
                        // decodeElementIndex returns elements in the order the input holds them
                        // and skips absent ones. The current local is passed as the previous value
                        // for string elements. If a key repeats, the last boolean read is the one
                        // kept. An index outside 0 to 10 throws UnknownFieldException.
                        when (val index = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break@loop
                            0 -> paymentSystem = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable, paymentSystem)
                            1 -> bindingId = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable, bindingId)
                            2 -> maskedPan = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable, maskedPan)
                            3 -> expireDate = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable, expireDate)
                            4 -> dt = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable, dt)
                            5 -> active = decodeBooleanElement(descriptor, index)
                            6 -> default = decodeBooleanElement(descriptor, index)
                            7 -> autoPayment = decodeBooleanElement(descriptor, index)
                            8 -> deleted = decodeBooleanElement(descriptor, index)
                            9 -> modifyDate = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable, modifyDate)
                            10 -> displayDate = decodeNullableSerializableElement(descriptor, index, String.serializer().nullable, displayDate)
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }
                // Arguments are passed by position, so their order must match the constructor's
                // declaration order.
                CardBinding(paymentSystem, bindingId, maskedPan, expireDate, dt, active, default, autoPayment, deleted, modifyDate, displayDate)
            }
        }

        /**
         * Each element is written only when the format encodes defaults or the value differs from
         * its default. For example, CardBinding(bindingId = "a", active = true) under a format
         * that omits defaults writes only elements 1 and 5. Decoding that output restores the
         * other properties to null and false.
         */
        override fun serialize(encoder: Encoder, value: CardBinding) = encoder.encodeStructure(descriptor) {
            if (shouldEncodeElementDefault(descriptor, 0) || value.paymentSystem != null)
                encodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, value.paymentSystem)
            if (shouldEncodeElementDefault(descriptor, 1) || value.bindingId != null)
                encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.bindingId)
            if (shouldEncodeElementDefault(descriptor, 2) || value.maskedPan != null)
                encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, value.maskedPan)
            if (shouldEncodeElementDefault(descriptor, 3) || value.expireDate != null)
                encodeNullableSerializableElement(descriptor, 3, String.serializer().nullable, value.expireDate)
            if (shouldEncodeElementDefault(descriptor, 4) || value.dt != null)
                encodeNullableSerializableElement(descriptor, 4, String.serializer().nullable, value.dt)
            // For a boolean, the value itself is the test: false is the default, so only true is
            // written unless defaults are requested.
            if (shouldEncodeElementDefault(descriptor, 5) || value.active)
                encodeBooleanElement(descriptor, 5, value.active)
            if (shouldEncodeElementDefault(descriptor, 6) || value.default)
                encodeBooleanElement(descriptor, 6, value.default)
            if (shouldEncodeElementDefault(descriptor, 7) || value.autoPayment)
                encodeBooleanElement(descriptor, 7, value.autoPayment)
            if (shouldEncodeElementDefault(descriptor, 8) || value.deleted)
                encodeBooleanElement(descriptor, 8, value.deleted)
            if (shouldEncodeElementDefault(descriptor, 9) || value.modifyDate != null)
                encodeNullableSerializableElement(descriptor, 9, String.serializer().nullable, value.modifyDate)
            if (shouldEncodeElementDefault(descriptor, 10) || value.displayDate != null)
                encodeNullableSerializableElement(descriptor, 10, String.serializer().nullable, value.displayDate)
        }
    }
}
