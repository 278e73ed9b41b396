/*
 * Each helper posts a fresh state holding only its command, clearing any earlier one; back-to-back
 * posts may reach observers only as the last.
 */
package app.player4

import androidx.lifecycle.MutableLiveData
import kotlin.Unit

fun MutableLiveData<VodPlayerManagerState>.pause() {
    postValue(VodPlayerManagerState(pause = Unit))
}

fun MutableLiveData<VodPlayerManagerState>.play() {
    postValue(VodPlayerManagerState(play = Unit))
}

fun MutableLiveData<VodPlayerManagerState>.seekTo(position: Long) {
    postValue(VodPlayerManagerState(rewindPosition = position))
}
