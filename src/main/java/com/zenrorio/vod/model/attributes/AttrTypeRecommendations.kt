/*
 * Defines a sealed family of recommendation attribute records, each subclass holding only nullable
 * fields that default to null, together with a kotlinx.serialization serializer for every subclass
 * and a polymorphic serializer for the base type. Encoding goes from a subclass serializer's
 * serialize into write, which opens a structure, lets the companion's writeFields emit the fields,
 * and closes it. Decoding reads the fields either sequentially or by index until DECODE_DONE, then
 * calls the data class constructor, so absent keys stay null. The base companion lazily builds one
 * SealedClassSerializer through AttrTypeRecommendationsDescriptorFactory. Within each subclass,
 * every element index must mean the same field in the descriptor, childSerializers, writeFields
 * and deserialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import com.zenrorio.monetization.MonetizationLabelSerializer


/**
 * Base of seven record kinds. A new subclass can only be encoded through the base serializer once
 * it is added to both arrays in AttrTypeRecommendationsDescriptorFactory.
 */
sealed class AttrTypeRecommendations {

    /**
     * Holds the hook that every subclass's writeFields calls first, and the single cached
     * polymorphic serializer.
     */
    companion object {
        // The sealed base declares no properties of its own, so there is nothing to write.
        @JvmStatic
        fun writeSelf(self: AttrTypeRecommendations, output: CompositeEncoder, serialDesc: SerialDescriptor) {}

        /**
         * The serializer is built on the first call to serializer(). With PUBLICATION several
         * threads may run the factory at the same time, but only the first result is stored, so
         * every caller gets the same serializer instance.
         */
        private val cachedSerializer: kotlin.Lazy<KSerializer<AttrTypeRecommendations>> = kotlin.lazy(LazyThreadSafetyMode.PUBLICATION, AttrTypeRecommendationsDescriptorFactory.instance)

        /**
         * Returns the polymorphic serializer, which records which subclass was written. Use it
         * instead of a subclass's own serializer when the concrete kind is not known in advance,
         * or when the data must be read back through the base type.
         */
        @JvmName("serializer")
        fun serializer(): KSerializer<AttrTypeRecommendations> = cachedSerializer.value
    }


    /**
     * Two optional string fields. Both default to null, which is also what deserialize leaves for
     * an absent key, so Application() encodes as an empty structure when the format skips
     * defaults.
     */
    data class Application(
        @SerialName("application-id")
        val applicationId: String? = null,
        @SerialName("application-name")
        val applicationName: String? = null
    ) : AttrTypeRecommendations() {

        companion object {
            /**
             * Emits the fields in descriptor index order. Each field is written only if the format
             * asks for defaults or the value is non-null. Example: Application("a1", null) under a
             * format that skips defaults writes only application-id; with defaults enabled it also
             * writes application-name as null.
             */
            @JvmStatic
            fun writeFields(self: Application, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                // Runs the base hook before the subclass's own fields. The hook writes nothing,
                // but the call keeps the base-then-subclass order.
                AttrTypeRecommendations.writeSelf(self, output, serialDesc)
                // Index 0 must be the application-id element of ApplicationSerializer.descriptor.
                // If one is moved without the other, values are written under the wrong key.
                if (output.shouldEncodeElementDefault(serialDesc, 0) || self.applicationId != null) {
                    output.encodeNullableSerializableElement<String>(serialDesc, 0, String.serializer(), self.applicationId)
                }

                if (output.shouldEncodeElementDefault(serialDesc, 1) || self.applicationName != null) {
                    output.encodeNullableSerializableElement<String>(serialDesc, 1, String.serializer(), self.applicationName)
                }
            }

            /**
             * Returns the concrete serializer, which writes no subclass marker. Data encoded with
             * it must be decoded with this same serializer, not through the base type.
             */
            @JvmName("serializer")
            fun serializer(): KSerializer<Application> = ApplicationSerializer
        }

        /**
         * Singleton serializer. Its descriptor, childSerializers, writeFields and deserialize all
         * treat application-id as index 0 and application-name as index 1.
         */
        object ApplicationSerializer : GeneratedSerializer<Application> {
            /**
             * The serial name is the fully qualified class name, and the sealed serializer uses it
             * to tell subclasses apart, so changing it changes the encoded form. Both elements are
             * optional, so a missing key is allowed when decoding.
             */
            override val descriptor: SerialDescriptor =
                buildClassSerialDescriptor("com.zenrorio.vod.model.attributes.AttrTypeRecommendations.Application") {
                    val children = childSerializers()
                    element("application-id", children[0].descriptor, isOptional = true)
                    element("application-name", children[1].descriptor, isOptional = true)
                }

            /**
             * Nullable wrappers let each element hold an explicit null. The array order must match
             * the element order in the descriptor.
             */
            override fun childSerializers(): Array<KSerializer<*>> {
                return arrayOf(String.serializer().nullable, String.serializer().nullable)
            }

            /**
             * Both locals start as null, so a key missing from the input leaves the constructor
             * default in place. Example: {"application-name":"TV"} gives index 1, then
             * DECODE_DONE, and returns Application(null, "TV").
             */
            override fun deserialize(decoder: Decoder): Application {
                val descriptor = descriptor
                val input = decoder.beginStructure(descriptor = descriptor)
                var applicationId: String? = null
                var applicationName: String? = null
                // A sequential decoder guarantees that every element comes in index order, so each
                // one is read exactly once without asking for its index.
                if (input.decodeSequentially()) {
                    applicationId = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), applicationId)
                    applicationName = input.decodeNullableSerializableElement<String>(descriptor, 1, String.serializer(), applicationName)
                } else {
                    var loop = true
                    while (loop) {
                        // If a key appears twice, the same branch runs again and the later value
                        // replaces the earlier one. Any index other than DECODE_DONE, 0 or 1
                        // throws UnknownFieldException.
                        val decodeElementIndex = input.decodeElementIndex(descriptor)
                        when (decodeElementIndex) {
                            CompositeDecoder.DECODE_DONE -> loop = false
                            0 -> {
                                applicationId = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), applicationId)
                            }

                            1 -> {
                                applicationName = input.decodeNullableSerializableElement<String>(descriptor, 1, String.serializer(), applicationName)
                            }

                            else -> throw UnknownFieldException(decodeElementIndex)
                        }
                    }
                }
                // endStructure has to run after the last element and before the result is built,
                // so the format can consume the end of the structure. An exception thrown earlier
                // means no Application is returned.
                input.endStructure(descriptor)
                return Application(applicationId = applicationId, applicationName = applicationName)
            }

            /**
             * Wraps writeFields between beginStructure and endStructure using the same descriptor.
             * Every field write must happen before endStructure.
             */
            fun write(encoder: Encoder, value: Application) {
                val descriptor = descriptor
                val output = encoder.beginStructure(descriptor = descriptor)
                AttrTypeRecommendations.Application.writeFields(value, output, descriptor)
                output.endStructure(descriptor)
            }

            /**
             * Delegates to write, so write is the only encoding path for this subclass.
             */
            override fun serialize(encoder: Encoder, value: Application) {
                return AttrTypeRecommendations.Application.ApplicationSerializer.write(encoder, value)
            }
        }
    }


    /**
     * Has a single optional show-name field, the same shape as BroadcastProgram. In
     * base-serialized data, only the recorded subclass name tells the two apart.
     */
    data class BestOnTv(
        @SerialName("show-name")
        val showName: String? = null
    ) : AttrTypeRecommendations() {

        companion object {
            @JvmStatic
            fun writeFields(self: BestOnTv, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                AttrTypeRecommendations.writeSelf(self, output, serialDesc)
                if (output.shouldEncodeElementDefault(serialDesc, 0) || self.showName != null) {
                    output.encodeNullableSerializableElement<String>(serialDesc, 0, String.serializer(), self.showName)
                }
            }

            /**
             * Returns the concrete serializer through its full nested path. It encodes no subclass
             * marker.
             */
            @JvmName("serializer")
            fun serializer(): KSerializer<BestOnTv> = AttrTypeRecommendations.BestOnTv.BestOnTvSerializer
        }

        object BestOnTvSerializer : GeneratedSerializer<BestOnTv> {
            override val descriptor: SerialDescriptor =
                buildClassSerialDescriptor("com.zenrorio.vod.model.attributes.AttrTypeRecommendations.BestOnTv") {
                    val children = childSerializers()
                    element("show-name", children[0].descriptor, isOptional = true)
                }

            override fun childSerializers(): Array<KSerializer<*>> {
                return arrayOf(String.serializer().nullable)
            }

            /**
             * With one element, the loop sees only index 0 or DECODE_DONE. An empty object ends
             * the loop at once and gives BestOnTv(null).
             */
            override fun deserialize(decoder: Decoder): BestOnTv {
                val descriptor = descriptor
                val input = decoder.beginStructure(descriptor = descriptor)
                var showName: String? = null
                if (input.decodeSequentially()) {
                    showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                } else {
                    var loop = true
                    while (loop) {
                        val decodeElementIndex = input.decodeElementIndex(descriptor)
                        when (decodeElementIndex) {
                            CompositeDecoder.DECODE_DONE -> loop = false
                            0 -> {
                                showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                            }

                            else -> throw UnknownFieldException(decodeElementIndex)
                        }
                    }
                }
                input.endStructure(descriptor)
                return BestOnTv(showName = showName)
            }

            fun write(encoder: Encoder, value: BestOnTv) {
                val descriptor = descriptor
                val output = encoder.beginStructure(descriptor = descriptor)
                // Uses the same descriptor object that opened the structure, so the format sees
                // one matching begin and end.
                AttrTypeRecommendations.BestOnTv.writeFields(value, output, descriptor)
                output.endStructure(descriptor)
            }

            override fun serialize(encoder: Encoder, value: BestOnTv) {
                return AttrTypeRecommendations.BestOnTv.BestOnTvSerializer.write(encoder, value)
            }
        }
    }


    /**
     * Same single show-name field as BestOnTv. As a separate subclass it gets its own serial name,
     * and that name is all that distinguishes the two kinds once encoded through the base type.
     */
    data class BroadcastProgram(
        @SerialName("show-name")
        val showName: String? = null
    ) : AttrTypeRecommendations() {

        companion object {
            @JvmStatic
            fun writeFields(self: BroadcastProgram, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                AttrTypeRecommendations.writeSelf(self, output, serialDesc)
                // Skips a null showName unless the format asks for default values.
                if (output.shouldEncodeElementDefault(serialDesc, 0) || self.showName != null) {
                    output.encodeNullableSerializableElement<String>(serialDesc, 0, String.serializer(), self.showName)
                }
            }

            @JvmName("serializer")
            fun serializer(): KSerializer<BroadcastProgram> = AttrTypeRecommendations.BroadcastProgram.BroadcastProgramSerializer
        }

        object BroadcastProgramSerializer : GeneratedSerializer<BroadcastProgram> {
            override val descriptor: SerialDescriptor =
                buildClassSerialDescriptor("com.zenrorio.vod.model.attributes.AttrTypeRecommendations.BroadcastProgram") {
                    val children = childSerializers()
                    element("show-name", children[0].descriptor, isOptional = true)
                }

            override fun childSerializers(): Array<KSerializer<*>> {
                return arrayOf(String.serializer().nullable)
            }

            override fun deserialize(decoder: Decoder): BroadcastProgram {
                val descriptor = descriptor
                val input = decoder.beginStructure(descriptor = descriptor)
                var showName: String? = null
                // A sequential decoder supplies the single element directly, without reporting its
                // index.
                if (input.decodeSequentially()) {
                    showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                } else {
                    var loop = true
                    while (loop) {
                        val decodeElementIndex = input.decodeElementIndex(descriptor)
                        when (decodeElementIndex) {
                            // DECODE_DONE is the only way out of the loop; the decoder returns it
                            // once no keys remain.
                            CompositeDecoder.DECODE_DONE -> loop = false
                            0 -> {
                                showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                            }

                            else -> throw UnknownFieldException(decodeElementIndex)
                        }
                    }
                }
                input.endStructure(descriptor)
                // Returns null for showName when the key was absent or explicitly null; the two
                // cases cannot be told apart afterwards.
                return BroadcastProgram(showName = showName)
            }

            fun write(encoder: Encoder, value: BroadcastProgram) {
                val descriptor = descriptor
                val output = encoder.beginStructure(descriptor = descriptor)
                AttrTypeRecommendations.BroadcastProgram.writeFields(value, output, descriptor)
                output.endStructure(descriptor)
            }

            override fun serialize(encoder: Encoder, value: BroadcastProgram) {
                return AttrTypeRecommendations.BroadcastProgram.BroadcastProgramSerializer.write(encoder, value)
            }
        }
    }


    /**
     * The showName property is stored under the key collection-name, not show-name, and showTime
     * is an optional Int under show-time. Code that reads the encoded form must use these serial
     * names.
     */
    data class Collections(
        @SerialName("collection-name")
        val showName: String? = null,
        @SerialName("show-time")
        val showTime: Int? = null
    ) : AttrTypeRecommendations() {

        companion object {
            @JvmStatic
            fun writeFields(self: Collections, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                AttrTypeRecommendations.writeSelf(self, output, serialDesc)
                if (output.shouldEncodeElementDefault(serialDesc, 0) || self.showName != null) {
                    output.encodeNullableSerializableElement<String>(serialDesc, 0, String.serializer(), self.showName)
                }

                if (output.shouldEncodeElementDefault(serialDesc, 1) || self.showTime != null) {
                    output.encodeNullableSerializableElement<Int>(serialDesc, 1, Int.serializer(), self.showTime)
                }
            }

            @JvmName("serializer")
            fun serializer(): KSerializer<Collections> = CollectionsSerializer
        }

        object CollectionsSerializer : GeneratedSerializer<Collections> {
            override val descriptor: SerialDescriptor =
                buildClassSerialDescriptor("com.zenrorio.vod.model.attributes.AttrTypeRecommendations.Collections") {
                    val children = childSerializers()
                    // The element named collection-name is bound to the showName property only
                    // through index 0.
                    element("collection-name", children[0].descriptor, isOptional = true)
                    element("show-time", children[1].descriptor, isOptional = true)
                }

            override fun childSerializers(): Array<KSerializer<*>> {
                return arrayOf(String.serializer().nullable, Int.serializer().nullable)
            }

            /**
             * Keys may arrive in any order. Example: {"show-time":30,"collection-name":"Drama"}
             * gives 1, then 0, then DECODE_DONE, and builds Collections(showName="Drama",
             * showTime=30).
             */
            override fun deserialize(decoder: Decoder): Collections {
                val descriptor = descriptor
                val input = decoder.beginStructure(descriptor = descriptor)
                var showName: String? = null
                var showTime: Int? = null
                if (input.decodeSequentially()) {
                    showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                    showTime = input.decodeNullableSerializableElement<Int>(descriptor, 1, Int.serializer(), showTime)
                } else {
                    var loop = true
                    while (loop) {
                        val decodeElementIndex = input.decodeElementIndex(descriptor)
                        when (decodeElementIndex) {
                            CompositeDecoder.DECODE_DONE -> loop = false
                            0 -> {
                                showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                            }

                            1 -> {
                                showTime = input.decodeNullableSerializableElement<Int>(descriptor, 1, Int.serializer(), showTime)
                            }

                            else -> throw UnknownFieldException(decodeElementIndex)
                        }
                    }
                }
                input.endStructure(descriptor)
                return Collections(showName = showName, showTime = showTime)
            }

            fun write(encoder: Encoder, value: Collections) {
                val descriptor = descriptor
                val output = encoder.beginStructure(descriptor = descriptor)
                // Writes collection-name before show-time because writeFields follows index order,
                // whatever order the keys were read in.
                AttrTypeRecommendations.Collections.writeFields(value, output, descriptor)
                output.endStructure(descriptor)
            }

            override fun serialize(encoder: Encoder, value: Collections) {
                return AttrTypeRecommendations.Collections.CollectionsSerializer.write(encoder, value)
            }
        }
    }


    /**
     * Holds a show name plus two fields whose serializers come from the companion's
     * fieldSerializers table instead of being built inline.
     */
    data class IpVod(
        @SerialName("show-name")
        val showName: String? = null,
        @SerialName("monetization-label")
        val monetizationLabel: MonetizationLabel? = null,
        @SerialName("vod-type")
        val vodType: VodType? = null
    ) : AttrTypeRecommendations() {

        companion object {
            /**
             * Indexed by element position. Slot 0 is null because showName uses
             * String.serializer() directly, slot 1 holds a MonetizationLabelSerializer, and slot 2
             * holds the VodType companion serializer. It is created once with the companion and
             * shared by writeFields, childSerializers and deserialize, so reordering it breaks the
             * unchecked casts in all three.
             */
            private val fieldSerializers: Array<KSerializer<*>?> = arrayOf(null, MonetizationLabelSerializer(), VodType.Companion.serializer())

            @Suppress("UNCHECKED_CAST")
            @JvmStatic
            fun writeFields(self: IpVod, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                AttrTypeRecommendations.writeSelf(self, output, serialDesc)
                val serializers = fieldSerializers
                if (output.shouldEncodeElementDefault(serialDesc, 0) || self.showName != null) {
                    output.encodeNullableSerializableElement<String>(serialDesc, 0, String.serializer(), self.showName)
                }

                if (output.shouldEncodeElementDefault(serialDesc, 1) || self.monetizationLabel != null) {
                    // The cast is unchecked and only correct while slot 1 holds the
                    // MonetizationLabel serializer.
                    output.encodeNullableSerializableElement<MonetizationLabel>(serialDesc, 1, serializers[1] as KSerializer<MonetizationLabel>, self.monetizationLabel)
                }

                if (output.shouldEncodeElementDefault(serialDesc, 2) || self.vodType != null) {
                    // Slot 2 is cast to the VodType serializer in the same way. A null vodType is
                    // skipped unless the format asks for defaults.
                    output.encodeNullableSerializableElement<VodType>(serialDesc, 2, serializers[2] as KSerializer<VodType>, self.vodType)
                }
            }

            @JvmName("serializer")
            fun serializer(): KSerializer<IpVod> = IpVodSerializer
        }

        object IpVodSerializer : GeneratedSerializer<IpVod> {
            /**
             * Building this descriptor calls childSerializers, which reads the companion table, so
             * IpVod's companion is initialized first.
             */
            override val descriptor: SerialDescriptor =
                buildClassSerialDescriptor("com.zenrorio.vod.model.attributes.AttrTypeRecommendations.IpVod") {
                    val children = childSerializers()
                    element("show-name", children[0].descriptor, isOptional = true)
                    element("monetization-label", children[1].descriptor, isOptional = true)
                    element("vod-type", children[2].descriptor, isOptional = true)
                }

            @Suppress("UNCHECKED_CAST")
            override fun childSerializers(): Array<KSerializer<*>> {
                // Wraps the table entries for slots 1 and 2 as nullable. Slot 0 is never read from
                // the table.
                val serializers = AttrTypeRecommendations.IpVod.Companion.fieldSerializers
                return arrayOf(
                    String.serializer().nullable,
                    (serializers[1] as KSerializer<MonetizationLabel>).nullable,
                    (serializers[2] as KSerializer<VodType>).nullable
                )
            }

            @Suppress("UNCHECKED_CAST")
            override fun deserialize(decoder: Decoder): IpVod {
                val descriptor = descriptor
                val input = decoder.beginStructure(descriptor = descriptor)
                // Reads the table once per call, so every branch below casts the same serializer
                // instances.
                val serializers = AttrTypeRecommendations.IpVod.Companion.fieldSerializers
                var showName: String? = null
                var monetizationLabel: MonetizationLabel? = null
                var vodType: VodType? = null
                if (input.decodeSequentially()) {
                    showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                    // The MonetizationLabel and VodType values are decoded entirely by the table's
                    // serializers. If either throws on bad input, decoding stops before
                    // endStructure.
                    monetizationLabel = input.decodeNullableSerializableElement(descriptor, 1, serializers[1] as KSerializer<MonetizationLabel>, monetizationLabel)
                    vodType = input.decodeNullableSerializableElement(descriptor, 2, serializers[2] as KSerializer<VodType>, vodType)
                } else {
                    var loop = true
                    while (loop) {
                        val decodeElementIndex = input.decodeElementIndex(descriptor)
                        when (decodeElementIndex) {
                            CompositeDecoder.DECODE_DONE -> loop = false
                            0 -> {
                                showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                            }

                            1 -> {
                                monetizationLabel = input.decodeNullableSerializableElement(descriptor, 1, serializers[1] as KSerializer<MonetizationLabel>, monetizationLabel)
                            }

                            2 -> {
                                vodType = input.decodeNullableSerializableElement(descriptor, 2, serializers[2] as KSerializer<VodType>, vodType)
                            }

                            else -> throw UnknownFieldException(decodeElementIndex)
                        }
                    }
                }
                input.endStructure(descriptor)
                // Any of the three fields may be null; the constructor takes them by name, so
                // their order here does not matter.
                return IpVod(showName = showName, monetizationLabel = monetizationLabel, vodType = vodType)
            }

            fun write(encoder: Encoder, value: IpVod) {
                val descriptor = descriptor
                val output = encoder.beginStructure(descriptor = descriptor)
                AttrTypeRecommendations.IpVod.writeFields(value, output, descriptor)
                output.endStructure(descriptor)
            }

            override fun serialize(encoder: Encoder, value: IpVod) {
                return AttrTypeRecommendations.IpVod.IpVodSerializer.write(encoder, value)
            }
        }
    }


    /**
     * Holds a show name and an optional Int identifier that is written under pushvod-id.
     */
    data class PushVod(
        @SerialName("show-name")
        val showName: String? = null,
        @SerialName("pushvod-id")
        val pushVodId: Int? = null
    ) : AttrTypeRecommendations() {

        companion object {
            @JvmStatic
            fun writeFields(self: PushVod, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                AttrTypeRecommendations.writeSelf(self, output, serialDesc)
                if (output.shouldEncodeElementDefault(serialDesc, 0) || self.showName != null) {
                    output.encodeNullableSerializableElement<String>(serialDesc, 0, String.serializer(), self.showName)
                }

                // pushVodId is written with Int.serializer(), and a null value is left out unless
                // defaults are encoded.
                if (output.shouldEncodeElementDefault(serialDesc, 1) || self.pushVodId != null) {
                    output.encodeNullableSerializableElement<Int>(serialDesc, 1, Int.serializer(), self.pushVodId)
                }
            }

            @JvmName("serializer")
            fun serializer(): KSerializer<PushVod> = AttrTypeRecommendations.PushVod.PushVodSerializer
        }

        object PushVodSerializer : GeneratedSerializer<PushVod> {
            override val descriptor: SerialDescriptor =
                buildClassSerialDescriptor("com.zenrorio.vod.model.attributes.AttrTypeRecommendations.PushVod") {
                    val children = childSerializers()
                    element("show-name", children[0].descriptor, isOptional = true)
                    element("pushvod-id", children[1].descriptor, isOptional = true)
                }

            override fun childSerializers(): Array<KSerializer<*>> {
                return arrayOf(String.serializer().nullable, Int.serializer().nullable)
            }

            override fun deserialize(decoder: Decoder): PushVod {
                val descriptor = descriptor
                val input = decoder.beginStructure(descriptor = descriptor)
                var showName: String? = null
                var pushVodId: Int? = null
                if (input.decodeSequentially()) {
                    showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                    // In sequential mode, the Int at index 1 is read right after the show name,
                    // with no key lookup.
                    pushVodId = input.decodeNullableSerializableElement<Int>(descriptor, 1, Int.serializer(), pushVodId)
                } else {
                    var loop = true
                    while (loop) {
                        val decodeElementIndex = input.decodeElementIndex(descriptor)
                        when (decodeElementIndex) {
                            CompositeDecoder.DECODE_DONE -> loop = false
                            0 -> {
                                showName = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), showName)
                            }

                            1 -> {
                                // Reached whenever the decoder reports the pushvod-id key, whether
                                // it comes before or after show-name.
                                pushVodId = input.decodeNullableSerializableElement<Int>(descriptor, 1, Int.serializer(), pushVodId)
                            }

                            else -> throw UnknownFieldException(decodeElementIndex)
                        }
                    }
                }
                input.endStructure(descriptor)
                return PushVod(showName = showName, pushVodId = pushVodId)
            }

            fun write(encoder: Encoder, value: PushVod) {
                val descriptor = descriptor
                val output = encoder.beginStructure(descriptor = descriptor)
                AttrTypeRecommendations.PushVod.writeFields(value, output, descriptor)
                output.endStructure(descriptor)
            }

            override fun serialize(encoder: Encoder, value: PushVod) {
                return AttrTypeRecommendations.PushVod.PushVodSerializer.write(encoder, value)
            }
        }
    }


    /**
     * Holds three optional fields: name and code are Strings under service-package-name and
     * service-package-code, and showTime uses the same show-time key as Collections.
     */
    data class ServicePackage(
        @SerialName("service-package-name")
        val name: String? = null,
        @SerialName("service-package-code")
        val code: String? = null,
        @SerialName("show-time")
        val showTime: Int? = null
    ) : AttrTypeRecommendations() {

        companion object {
            @JvmStatic
            fun writeFields(self: ServicePackage, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                AttrTypeRecommendations.writeSelf(self, output, serialDesc)
                if (output.shouldEncodeElementDefault(serialDesc, 0) || self.name != null) {
                    output.encodeNullableSerializableElement<String>(serialDesc, 0, String.serializer(), self.name)
                }

                if (output.shouldEncodeElementDefault(serialDesc, 1) || self.code != null) {
                    output.encodeNullableSerializableElement<String>(serialDesc, 1, String.serializer(), self.code)
                }

                if (output.shouldEncodeElementDefault(serialDesc, 2) || self.showTime != null) {
                    output.encodeNullableSerializableElement<Int>(serialDesc, 2, Int.serializer(), self.showTime)
                }
            }

            @JvmName("serializer")
            fun serializer(): KSerializer<ServicePackage> = ServicePackageSerializer
        }

        object ServicePackageSerializer : GeneratedSerializer<ServicePackage> {
            override val descriptor: SerialDescriptor =
                buildClassSerialDescriptor("com.zenrorio.vod.model.attributes.AttrTypeRecommendations.ServicePackage") {
                    val children = childSerializers()
                    element("service-package-name", children[0].descriptor, isOptional = true)
                    element("service-package-code", children[1].descriptor, isOptional = true)
                    element("show-time", children[2].descriptor, isOptional = true)
                }

            override fun childSerializers(): Array<KSerializer<*>> {
                return arrayOf(String.serializer().nullable, String.serializer().nullable, Int.serializer().nullable)
            }

            /**
             * Indexes 0, 1 and 2 map to name, code and showTime. Example:
             * {"service-package-code":"P1"} yields ServicePackage(null, "P1", null).
             */
            override fun deserialize(decoder: Decoder): ServicePackage {
                val descriptor = descriptor
                val input = decoder.beginStructure(descriptor = descriptor)
                var name: String? = null
                var code: String? = null
                var showTime: Int? = null
                if (input.decodeSequentially()) {
                    name = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), name)
                    code = input.decodeNullableSerializableElement<String>(descriptor, 1, String.serializer(), code)
                    showTime = input.decodeNullableSerializableElement<Int>(descriptor, 2, Int.serializer(), showTime)
                } else {
                    var loop = true
                    while (loop) {
                        val decodeElementIndex = input.decodeElementIndex(descriptor)
                        when (decodeElementIndex) {
                            CompositeDecoder.DECODE_DONE -> loop = false
                            0 -> {
                                name = input.decodeNullableSerializableElement<String>(descriptor, 0, String.serializer(), name)
                            }

                            1 -> {
                                code = input.decodeNullableSerializableElement<String>(descriptor, 1, String.serializer(), code)
                            }

                            2 -> {
                                showTime = input.decodeNullableSerializableElement<Int>(descriptor, 2, Int.serializer(), showTime)
                            }

                            else -> throw UnknownFieldException(decodeElementIndex)
                        }
                    }
                }
                input.endStructure(descriptor)
                // Fields that never appeared stay null, which matches each property's default
                // value.
                return ServicePackage(name = name, code = code, showTime = showTime)
            }

            fun write(encoder: Encoder, value: ServicePackage) {
                val descriptor = descriptor
                val output = encoder.beginStructure(descriptor = descriptor)
                AttrTypeRecommendations.ServicePackage.writeFields(value, output, descriptor)
                output.endStructure(descriptor)
            }

            /**
             * Delegates to write, as every subclass serializer here does.
             */
            override fun serialize(encoder: Encoder, value: ServicePackage) {
                return AttrTypeRecommendations.ServicePackage.ServicePackageSerializer.write(encoder, value)
            }
        }
    }
}
