/*
 * Saves a value by replacing the file's contents through the serializer. It uses the fileSystem,
 * path and serializer passed to FileStoreBase.
 */
package codec

import okio.FileSystem
import okio.Path
import okio.buffer
import okio.use
import storage.ValueWriter

internal class FileDataStore<T>(
	fileSystem: FileSystem,
	path: Path,
	serializer: ValueSerializer<T>,
) : FileStoreBase<T>(fileSystem, path, serializer), ValueWriter<T> {

	override suspend fun writeValue(
		value: T,
	) {
		assertNotClosed()

		// Resizing to zero removes the bytes of an earlier, longer value so they do not remain
		// after the new data.
		fileSystem.openReadWrite(path).use { handle ->
			handle.resize(0L)
			handle.sink().buffer().use { sink ->
				serializer.writeTo(value, sink)
				handle.flush()
			}
		}
	}
}
