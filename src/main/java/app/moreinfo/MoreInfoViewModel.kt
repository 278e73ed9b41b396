/*
 * Holds the latest serial payload and cache item for observers as read-only LiveData. The setters
 * use postValue, so they may be called off the main thread, and values posted in quick succession
 * can collapse into the last one.
 */
package app.moreinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.melnenia.MelneNiaItem
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload

class MoreInfoViewModel : ViewModel() {

    private val serialData = MutableLiveData<MoreInfoPayload.Serial>()
    val serial: LiveData<MoreInfoPayload.Serial> = serialData

    private val cacheData = MutableLiveData<MelneNiaItem>()
    val cache: LiveData<MelneNiaItem> = cacheData

    fun setSerial(serial: MoreInfoPayload.Serial) {
        serialData.postValue(serial)
    }

    fun setCache(cache: MelneNiaItem) {
        cacheData.postValue(cache)
    }
}
