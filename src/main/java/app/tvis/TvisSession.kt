package app.tvis

import ads.model.PlayerParams
import ads.model.TvisUrl
import adsdisplay.AdsDisplayMutex
import app.player2.Logger2
import android.util.Size
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import streamtime.Instant
import tvislistener.TvisListener
import com.zenrorio.videoplayer.core.VideoPlayer
import tvisview.TvisView
import kotlin.time.Duration

/**
 * Represents a single session of Tvis SDK.
 * The [release] method releases it.
 *
 * Locks the ads display mutex while the SDK shows interactive content and unlocks it
 * when that ends or when [release] is called.
 * Sets the [adsLockState] flow to true and emits a [PlayerParams] event to [tvisEvents].
 * Emits [false] to [adsLockState] flow when no interactive content is shown.
 *
 * Usage:
 *
 * ```
 * TvisSession(
 *     tvisUrl,
 *     userAgent,
 *     tvisView,
 *     surfaceFrame,
 *     streamTimestamp,
 *     exclusiveAdsDisplayMutex,
 *     tvisEvents
 * )
 * ```
 *
 * @property tvisUrl the main URL for ads
 * @property userAgent the user agent string
 * @property tvisView the [TvisView] passed to the player
 * @property surfaceFrame a [View] that will set the size of surface in the player to match it
 * @property streamTimestamp the stream timestamp; the first one starts the player, later ones update it
 * @property exclusiveAdsDisplayMutex a mutex that is locked while interactive content is displayed
 * @property tvisEvents a [MutableSharedFlow] in which player actions will be emitted
 */
class TvisSession(
  tvisUrl: TvisUrl,
  userAgent: String,
  tvisView: TvisView,
  surfaceFrame: View,
  streamTimestamp: StateFlow<Instant?>,
  private val exclusiveAdsDisplayMutex: AdsDisplayMutex,
  private val tvisEvents: MutableSharedFlow<PlayerParams>
) {
  private val player = VideoPlayer.Builder()
    .url(tvisUrl)
    .userAgent(userAgent)
    .view(tvisView)
    .listener(DefaultTvisListener())
    .onUrlClick { url ->
      Logger2.d(tag, "onURLClick() called with: url = $url")
      // The click callback cannot suspend, so the event is dropped if the flow's buffer is full.
      tvisEvents.tryEmit(PlayerParams.UrlClick(url))
    }
    .build()

  /**
   * Main.immediate keeps view and player calls on the main thread. SupervisorJob stops one failing
   * collector from cancelling the others.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
  private val interactiveState = MutableStateFlow(false)
  private var started = false

  init {
    Logger2.d(tag, "Created with tvisUrl = $tvisUrl")
    streamTimestamp.filterNotNull()
      .onEach { timestamp ->
        if (!started) {
          Logger2.d(tag, "Starting SDK with timestamp = ${timestamp.toMillis()} ($timestamp)")
          player.start(timestamp.toMillis())
          started = true
        } else player.updateTimestamp(timestamp.toMillis())
      }
      .launchIn(scope)
    surfaceFrame.observeLayoutSize()
      .onEach { size ->
        Logger2.d(tag, "Player size = $size")
        player.setSurfaceSize(size.width, size.height)
      }
      .launchIn(scope)
  }

  /**
   * transformLatest cancels the block for the previous state when a new one arrives, so a change
   * to false runs the finally below and releases the lock. Eagerly starts collecting at
   * construction with false as the initial value.
   */
  val adsLockState = interactiveState.transformLatest { isInteractive ->
    Logger2.d(tag, "SDK is showing interactive = $isInteractive")
    if (!isInteractive) emit(false)
    else {
      Logger2.d(tag, "Locking ads display mutex")
      exclusiveAdsDisplayMutex.lock(this@TvisSession)
      try {
        Logger2.d(tag, "Locked ads display mutex")
        // true is emitted only after the mutex is held.
        emit(true)
        tvisEvents.emit(PlayerParams.InteractiveStarted)
        // Holds the lock until a new state cancels this block or the scope is cancelled
        delay(Duration.INFINITE)
      } finally {
        // This also runs when release() cancels the scope, so the mutex is never left locked after
        // release.
        exclusiveAdsDisplayMutex.unlock(this@TvisSession)
        Logger2.d(tag, "Unlocked ads display mutex")
      }
    }
  }.stateIn(scope, SharingStarted.Eagerly, false)

  /**
   * Releases the session.
   */
  fun release() {
    Logger2.d(tag, "release() called")
    // The scope is cancelled before the player is released, so the timestamp and size collectors
    // stop calling it first.
    scope.cancel()
    player.release()
    started = false
  }

  private inner class DefaultTvisListener : TvisListener

  private companion object {
    private val tag = TvisSession::class.simpleName!!

    /**
     * Emits the view's size, first the current one if known, then after each layout change.
     */
    fun View.observeLayoutSize(): Flow<Size> = callbackFlow {
      // Before the first layout the size is zero, so nothing is sent.
      if (width > 0 && height > 0) send(Size(width, height))
      val listener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
        post { trySend(Size(right - left, bottom - top)) }
      }
      addOnLayoutChangeListener(listener)
      awaitClose {
        removeOnLayoutChangeListener(listener)
      }
    }
      .conflate()
      .distinctUntilChanged()
  }
}
