/*
 * Turns device authorization through a session service into a cold flow of results. Each
 * collection registers a shield-notification listener that forwards received codes, authorization
 * and errors into the flow. Each code's expiry time feeds a shared flow, which waits until shortly
 * before that time, refreshes the session and registers again, so codes keep rotating while
 * collected. Closing the flow refreshes the session once more.
 */
package app.auth.session

import android.util.Log
import com.zenrorio.walle.DrmException
import com.zenrorio.walle.UserMessage
import com.zenrorio.walle.socket.QRCodeInfo
import com.zenrorio.walle.socket.ShieldNotifications
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.runBlocking
import auth.AuthResultSource
import auth.AuthResultSource.AuthResult
import java.util.concurrent.CancellationException

internal class DrmAuthWithCodeHelper(
    private val drmInteractor: SessionService,
) : AuthResultSource {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(): Flow<AuthResult> = callbackFlow {
        // One extra slot with DROP_OLDEST means tryEmit always succeeds and only the newest expiry
        // is kept.
        val expirationTimeFlow = MutableSharedFlow<CodeExpireTime>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
        val expiredHandler: (CodeExpireTime) -> Unit = { time ->
            expirationTimeFlow.tryEmit(time)
        }

        // shortly before the current code expires, refresh the session and request a new code
        expirationTimeFlow.mapLatest { time ->
            delay(time.timeInMillis - WARNING_PERIOD)
            drmInteractor.refreshSession()
            delay(WARNING_PERIOD / 2)
            addDeviceViaCode(this@callbackFlow, expiredHandler)
        }.launchIn(this)

        addDeviceViaCode(this, expiredHandler)

        awaitClose {
            // The awaitClose block cannot suspend, so runBlocking holds the closing thread until
            // the refresh finishes.
            runBlocking { drmInteractor.refreshSession() }
        }
    }

    private suspend fun addDeviceViaCode(
        collector: ProducerScope<AuthResult>,
        onExpire: (CodeExpireTime) -> Unit,
    ) {
        try {
            drmInteractor.handleShieldNotification(object : ShieldNotifications {

                override fun qrCodeReceived(instanceId: Long, qrCodeInfo: QRCodeInfo?) {
                    // A missing code info is ignored, so no result is sent and no refresh is
                    // scheduled.
                    if (qrCodeInfo == null) return
                    val code = qrCodeInfo.authCode
                    val expireTime = qrCodeInfo.expireTime

                    collector.trySend(AuthResult.CodeReceived(code))
                    // The received expiry is treated as seconds and scaled to milliseconds.
                    onExpire(CodeExpireTime.of(expireTime * 1000L))
                }

                override fun authorized(instanceId: Long, userMessage: UserMessage?) {
                    collector.trySend(AuthResult.Cancelled)
                }

                override fun errorReceived(instanceId: Long, error: UserMessage?) {
                    collector.trySend(AuthResult.Error(error?.text, error?.code))
                }
            })

            Log.d(TAG, "startAddDeviceViaCodeFlow: success")
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
            // An error code is attached only for DrmException; other failures carry null.
            collector.trySend(AuthResult.Error(error.message, (error as? DrmException)?.code))
        }
    }

    companion object {
        private const val TAG = "DrmAuthWithCodeHelper"
        private const val WARNING_PERIOD = 1_000L
    }
}
