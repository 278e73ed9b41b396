/*
 * ViewModel base that exposes one LiveData through two references: a writable one for the subclass
 * and a read-only type for observers.
 */
package app.browse.rows;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class LiveDataViewModel extends ViewModel {

    private final MutableLiveData mutableLiveData = new MutableLiveData();

    /**
     * This is the same object as mutableLiveData, typed as LiveData, so values set through it
     * reach observers of getLiveData.
     */
    private final LiveData liveData = mutableLiveData;

    public final LiveData getLiveData() {
        return this.liveData;
    }

    public final MutableLiveData getMutableLiveData() {
        return this.mutableLiveData;
    }
}
