/*
 * Reports whether the music stream volume is zero. When the AudioManager is unavailable, it logs
 * an error with a stack trace and answers not muted.
 */
package app.common.android

import android.content.Context
import android.media.AudioManager
import timber.log.Timber

class AudioStateChecker(context: Context) {

    private val audioManager: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    fun isMuted(): Boolean = audioManager?.let { audioManager ->
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).also {
            Timber.tag(Tag).i("current sound volume is: $it");
        }
        // Only a volume of exactly 0 counts as muted, and any nonzero level returns false.
        currentVolume == 0
    } ?: run {
        Timber.tag(Tag).e(Exception());
        false
    }

    companion object {
        private val Tag = AudioStateChecker::class.java.simpleName
    }
}
