/*
 * Turns a thrown error into an AppException. A DrmException whose code is one of the two listed
 * connection codes triggers a live connection check, and the resulting state picks the exception.
 * Every other error is wrapped as AppException.DrmException. Callers use invoke or mapError, which
 * may suspend while the check runs.
 */
package com.zenrorio.feature.ralnora.drm

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.registration.constant.DRMCode
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.walle.DrmException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class DrmErrorMapperImpl(
    private val ottSignalStatusHelper: OttSignalStatusHelper
) {

    /**
     * Suspends until the helper's callback hands back a connection state. Because the when is an
     * expression without else, these three states must cover every value.
     */
    private suspend fun checkConnection(): AppException =
        when (suspendCoroutine { ottSignalStatusHelper.checkConnection(it::resume) }) {
            MdsConnectionState.NO_INTERNET -> AppException.InternetServerException.NoInternetConnectionException
            MdsConnectionState.NO_MDS -> AppException.InternetServerException.NoMdsConnectionException
            MdsConnectionState.ONLINE -> AppException.InternetServerException.NoMdsConnectionException
        }

    private suspend fun mapDrmError(error: DrmException) =
        when (error.code) {
            (DRMCode.IS_NSK_DRM_CONNECTION_3109.code),
            (DRMCode.NOT_CONNECTED_TO_SERVER_13004.code) -> checkConnection()
            else -> AppException.DrmException(error)
        }

    suspend operator fun invoke(error: Throwable): AppException = mapError(error)

    suspend fun mapError(error: Throwable) =
        when (error) {
            is DrmException -> mapDrmError(error)
            else -> AppException.DrmException(error)
        }
}
