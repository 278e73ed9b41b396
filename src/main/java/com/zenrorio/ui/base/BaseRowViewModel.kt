/*
 * The view model posts row lists through the mutable LiveData. Observers read them through
 * stateRowList, the same object typed as read-only LiveData.
 */
package com.zenrorio.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenrorio.util.architecture.State

abstract class BaseRowViewModel : ViewModel() {
    val stateRowListMutable = MutableLiveData<State<List<RowState>>>()
    val stateRowList = stateRowListMutable as LiveData<State<List<RowState>>>
}
