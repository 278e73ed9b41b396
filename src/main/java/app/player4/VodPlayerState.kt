package app.player4

import androidx.lifecycle.z_2
import eg.E_2

/**
 * Each call posts a fresh state that holds only this command.
 */
fun z_2<VodPlayerManagerState>.pause() {
    m (VodPlayerManagerState(pause = E_2.a))
}

fun z_2<VodPlayerManagerState>.play() {
    m (VodPlayerManagerState(play = E_2.a))
}

fun z_2<VodPlayerManagerState>.seekTo(position: Long) {
    m (VodPlayerManagerState(rewindPosition = position))
}
