/*
 * Callbacks a scratch-card activation screen implements, reporting an error by its
 * CardActivatorViewModel type or the raw Retrofit response with a message.
 */
package com.zenrorio.feature.profile.pages.cardactivator.interfaces

import com.zenrorio.android.payment.model.billing.ScratchCardResult
import com.zenrorio.feature.profile.pages.cardactivator.CardActivatorViewModel

import retrofit2.Response

interface ScratchCardView {
    fun showErrorDialog(error: CardActivatorViewModel.ActivateErrorType, message: String = "")

    fun showResultMessage(result: Response<ScratchCardResult>, message: String)

    fun clearBundle()
}
