/*
 * Checks PlayerSeekBar's remote-key seeking against the loaded part of the stream, and the seek
 * states it sends to its ScrollListener. The test sets up a bar with max 100 at progress 30, a
 * visible loaded part ending at 40, and steps of 10 per key.
 */
package com.zenrorio.feature.player.custom

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import com.zenrorio.tools.helpers.constant.SeekState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.scroll.ScrollListener
import java.time.Duration

/** The live TV controls' seek bar: the remote's keys seek no further than the loaded part, and the bar reports it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerSeekBarTest {

    @Test
    fun keysStopAtTheLoadedPartAndReportRewindThenScrolledToLoaded() {
        val bar = PlayerSeekBar(RuntimeEnvironment.getApplication())
        val actions = mutableListOf<SeekState>()
        bar.eventsListener = object : ScrollListener {
            override fun onScrollStateChanged(seekAction: SeekState) { actions += seekAction }
            override fun onScrolled(seekStep: Int) {}
            override fun onScrollStarted() {}
        }
        bar.progressDrawable = LayerDrawable(arrayOf(ColorDrawable())) // the player layouts' bar style
        bar.max = 100
        bar.isActivated = true
        bar.progress = 30
        bar.setVisibleLoadedProgress(40)
        bar.keyProgressIncrement = 10

        // At 10 a step, two RIGHT presses would reach 50, but the bar stops them at the loaded 40.
        repeat(2) { bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        assertEquals(40, bar.progress)

        // The states are asserted only after two seconds of the main looper's queued work have
        // run: REWIND for the seek, then SCROLLED_TO_LOADED for reaching the loaded end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(SeekState.REWIND, SeekState.SCROLLED_TO_LOADED), actions)
    }
}
