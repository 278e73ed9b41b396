/*
 * Runs DRM token store and delete requests one after another in a single worker coroutine, which
 * reads them from an unbounded channel in the order they were sent. The callback methods only
 * queue a command or launch a one-off broadcast, so they return at once. Each provider write and
 * each broadcast first calls checkTricolor and does nothing when it returns false. After a
 * successful insert or delete, an auth-changed broadcast is sent.
 */
package app.drm.token

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.util.Log
import tricolor.TricolorBrandChecker as TvDeviceDetector
import drm.TokenProviderConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * DrmTokenManager manages updating DRM tokens.
 *
 * Special care is taken to keep the order of command execution sequential so that a later
 * [DrmCommand.DeleteToken] doesn't win against a previous [DrmCommand.UpdateToken].
 */
class DrmTokenManager(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val tvTricolorDetector: TvDeviceDetector,
    private val userDataContract: TokenProviderConfig,
    coroutineDispatcher: CoroutineDispatcher,
) : DrmTokenCallback {
    /**
     * SupervisorJob stops a failed child coroutine, such as a subscription broadcast, from
     * cancelling the command loop that runs beside it.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + coroutineDispatcher
    )
    /**
     * With unlimited capacity, trySend never fails for lack of room, so callbacks neither suspend
     * nor lose a command while the channel is open.
     */
    private val commands = Channel<DrmCommand>(capacity = Channel.UNLIMITED)

    init {
        scope.launch {
            // A single consumer runs one command to completion before taking the next, so the
            // suspending checkTricolor call in an update holds back a later delete instead of
            // letting it run first.
            for (command in commands) {
                // Commands received after the scope is no longer active are skipped
                if (isActive) {
                    when (command) {
                        is DrmCommand.UpdateToken -> {
                            performDrmTokenUpdate(command.token)
                        }

                        DrmCommand.DeleteToken -> {
                            performDrmTokenDelete()
                        }
                    }
                }
            }
        }
    }

    private suspend fun performDrmTokenDelete() {
        if (!tvTricolorDetector.checkTricolor()) {
            return
        }
        // Exceptions from the provider delete or the broadcast are caught here, so the command
        // loop keeps reading the channel.
        runCatching {
            val deletedLines = contentResolver.delete(userDataContract.tokenUri, null, null)
            Log.d(TAG, "performDrmTokenDelete: deleted token rows $deletedLines")
            context.sendBroadcast(
                Intent("com.zenrorio.tricoloronline.broadcast.USER_AUTH_CHANGED")
            )
        }
    }

    private suspend fun performDrmTokenUpdate(token: String) {
        Log.d(TAG, "performDrmTokenUpdate() called with: token = ***")
        if (!tvTricolorDetector.checkTricolor()) {
            return
        }
        // runCatching swallows provider and broadcast failures, so the loop keeps running; a
        // failed update is logged but not retried.
        runCatching {
            val url = contentResolver.insert(
                userDataContract.tokenUri,
                ContentValues().apply {
                    // The stored row has a single column, named by tokenNameKey; the Uri that
                    // insert returns is only logged.
                    put(userDataContract.tokenNameKey, token)
                }
            )
            Log.d(TAG, "performDrmTokenUpdate: updated value for url $url")
            context.sendBroadcast(
                Intent("com.zenrorio.tricoloronline.broadcast.USER_AUTH_CHANGED")
            )
        }.onFailure {
            Log.e(TAG, "performDrmTokenUpdate: failed to store token", it)
        }
    }

    // DrmTokenCallback

    override fun onDrmTokenUpdate(token: String) {
        Log.d(TAG, "onDrmTokenUpdate() called with: token = ***")
        // The result of trySend is not checked; with unlimited capacity it could fail only if the
        // channel were closed.
        commands.trySend(DrmCommand.UpdateToken(token))
    }

    override fun onDrmTokenDelete() {
        commands.trySend(DrmCommand.DeleteToken)
    }

    override fun onSubscriptionChanged() {
        // This broadcast is launched outside the command channel, so it is not ordered against
        // queued token commands and may be sent before or after them.
        scope.launch {
            if (!tvTricolorDetector.checkTricolor()) {
                Log.d(TAG, "onSubscriptionChanged: skipping unsupported device")
                return@launch
            }
            context.sendBroadcast(
                Intent("com.zenrorio.tricoloronline.broadcast.USER_SUBSCRIPTION_CHANGED")
            )
        }
    }

    override fun onFavoritesChanged() {
        scope.launch {
            if (!tvTricolorDetector.checkTricolor()) {
                Log.d(TAG, "onFavoritesChanged: skipping unsupported device")
                return@launch
            }
            context.sendBroadcast(
                Intent("com.zenrorio.tricoloronline.broadcast.USER_FAVORITES_CHANGED")
            )
        }
    }

    /**
     * UpdateToken wraps the token as an inline class, while DeleteToken carries no data and is a
     * single object.
     */
    sealed interface DrmCommand {
        @JvmInline
        value class UpdateToken(val token: String) : DrmCommand
        data object DeleteToken : DrmCommand
    }

    companion object {
        private val TAG = DrmTokenManager::class.simpleName
    }
}
