/*
 * Turns failures from the DRM layer into the app's AppException types. Any throwable that is not a
 * DrmException is wrapped as AppException.DrmException. A DrmException carrying one of two
 * connection-related DrmStatus codes is treated as a network problem instead:
 * OttSignalStatusHelper is asked for the current connection state on Dispatchers.IO, and the
 * matching internet or no-MDS exception is returned. toAppException is only an alias for
 * mapThrowable.
 */
package drm.errors

import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import kotlinx.coroutines.Dispatchers
import app.connectivity.OttSignalStatusHelper
import app.errorcodes.DrmStatus
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.walle.DrmException
import kotlinx.coroutines.withContext

class DrmExceptionMapper(
    private val signalStatusHelper: OttSignalStatusHelper
) {

    suspend fun mapThrowable(throwable: Throwable): AppException {
        return when (throwable) {
            is DrmException -> mapDrmException(throwable)
            else -> AppException.DrmException(throwable)
        }
    }

    suspend fun toAppException(throwable: Throwable): AppException = mapThrowable(throwable)

    private suspend fun resolveConnectionError() = withContext(Dispatchers.IO) {
        when (signalStatusHelper.getConnectionState()) {
            ConnectionState.NO_INTERNET -> AppException.InternetServerException.NoInternetConnectionException
            // A connection-coded DRM failure while the state reads ONLINE is still reported as the
            // no-MDS error, not as a DRM error.
            ConnectionState.NO_MDS, ConnectionState.ONLINE -> AppException.InternetServerException.NoMdsConnectionException
        }
    }

    private suspend fun mapDrmException(exception: DrmException): AppException {
        return when (exception.code) {
            DrmStatus.IS_NSK_DRM_CONNECTION_3109.code,
            DrmStatus.NOT_CONNECTED_TO_SERVER_13004.code -> resolveConnectionError()
            else -> AppException.DrmException(exception)
        }
    }
}
