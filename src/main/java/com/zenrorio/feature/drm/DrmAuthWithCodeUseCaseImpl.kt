/*
 * Turns device authorization by code into a Flow of events: each collection sets a
 * ShieldNotifications listener on DrmInteractor, starts the code flow, and sends Success, Error
 * and CodeReceived events. Each received expiry goes into a one-slot shared flow, whose collector
 * restarts the interactor flow shortly before the code expires. When collection stops, the
 * interactor flow is cancelled.
 */
package com.zenrorio.feature.drm

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.usecase.login.code.DrmAuthWithCodeUseCase
import com.zenrorio.registration.usecase.login.code.DrmAuthWithCodeUseCase.AddDeviceViaCodeEvent
import com.zenrorio.util.Logger
import com.zenrorio.videoplayer.Log
import com.zenrorio.walle.QRCodeInfoMessage
import com.zenrorio.walle.ShieldNotifications
import com.zenrorio.walle.UserMessage

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DrmAuthWithCodeUseCaseImpl(
    private val drmInteractor: DrmInteractor,
    private val logger: Logger
) : DrmAuthWithCodeUseCase {

    override fun invoke(): Flow<AddDeviceViaCodeEvent> = callbackFlow {
        // With replay 1 and DROP_OLDEST, tryEmit always succeeds, so the callback never suspends
        // and a newer expiry replaces one not yet handled.
        val timeFlow = MutableSharedFlow<CodeExpireTime>(
            replay = 1,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
        val onTimeReceived: (CodeExpireTime) -> Unit = {
            timeFlow.tryEmit(it)
        }

        // Restart the flow shortly before the current code expires
        timeFlow.onEach {
            // For example, expireTime 60 becomes 60000 ms, so the wait is 59000 ms; an expiry
            // under one second gives a non-positive delay, which returns at once.
            delay(it.timeInMillis - MILLIS)
            drmInteractor.cancelAuthViaCodeFlow()
            delay(MILLIS / 2)
            startAddDeviceViaCodeFlow(onTimeReceived)
        }.launchIn(this)

        // First start; later restarts come only from the expiry collector above.
        startAddDeviceViaCodeFlow(onTimeReceived)

        // Runs when the collector cancels or the channel closes; runBlocking lets the cancel call
        // run in this non-suspending block and waits for it.
        awaitClose {
            runBlocking {
                drmInteractor.cancelAuthViaCodeFlow()
            }
        }
    }

    /**
     * The listener is set before the flow starts. Any non-cancellation failure from either call
     * becomes an Error event with the exception message, which may be null.
     */
    private suspend fun ProducerScope<AddDeviceViaCodeEvent>.startAddDeviceViaCodeFlow(
        onTimeReceived: (CodeExpireTime) -> Unit
    ) {
        val result: CoroutineResult<Unit> = try {
            drmInteractor.setAuthViaCodeListener(object : ShieldNotifications {

                override fun authorized(instance: Long, userMessage: UserMessage) {
                    logger.d(SHIELD_TAG, "authorized")
                    // trySend does not suspend, so an event is dropped if the channel is full or
                    // closed.
                    trySend(AddDeviceViaCodeEvent.Success)
                }

                override fun errorReceived(instance: Long, error: UserMessage) {
                    logger.d(SHIELD_TAG, "errorReceived: error: $error, instanceId: $instance")
                    trySend(AddDeviceViaCodeEvent.Error(error.text))
                }

                override fun qrCodeReceived(instance: Long, qrCodeInfo: QRCodeInfoMessage) {
                    logger.d(
                        SHIELD_TAG,
                        "qrCodeReceived, authCode: ${qrCodeInfo.authCode}, expireTime: ${qrCodeInfo.expireTime}"
                    )
                    val authCode = qrCodeInfo.authCode
                    val expireTime = qrCodeInfo.expireTime

                    trySend(AddDeviceViaCodeEvent.CodeReceived(authCode))
                    // The expiry is scaled by 1000 into milliseconds and read by the collector as
                    // time left.
                    onTimeReceived(CodeExpireTime(expireTime * MILLIS))
                }
            })

            drmInteractor.startAuthViaCodeFlow()
            Log.d(TAG, "startAddDeviceViaCodeFlow: success")
            CoroutineResult.Success(Unit)
        } catch (e: CancellationException) {
            // Cancellation must propagate to the caller
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        result.exceptionOrNull()?.let {
            trySend(AddDeviceViaCodeEvent.Error(it.message))
            Log.e(TAG, "startAddDeviceViaCodeFlow: failure", it)
        }
    }

    companion object {

        private const val TAG = "DrmAuthWithCodeHelper"

        private const val SHIELD_TAG = "ShieldEvents"

        private const val MILLIS = 1000L
    }
}
