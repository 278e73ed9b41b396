package com.zenrorio.feature.pay.guided

import androidx.lifecycle.ViewModel

//this fields will keep their value e.g. after fragment re-creating
class BuySteppedAuthViewModel : ViewModel() {

    /**
     * Defaults to true, so a new flow starts out requiring auth.
     */
    var isNeedAuth: Boolean = true
}
