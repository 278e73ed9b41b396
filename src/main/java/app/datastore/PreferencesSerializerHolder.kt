package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

abstract class PreferencesSerializerHolder {

    companion object {

        /**
         * Reads a preference map from the provided [input] stream.
         *
         * @param input The input stream to read from.
         * @return The parsed preference map.
         * @throws CorruptionException if the stream cannot be parsed.
         */
        fun readFrom(input: InputStream): PreferencesProto.PreferenceMap {
            return try {
                PreferencesProto.PreferenceMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // Parse failures are rethrown as CorruptionException so DataStore can pass them to
                // its corruption handler. Other I/O errors pass through unchanged.
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }
}
