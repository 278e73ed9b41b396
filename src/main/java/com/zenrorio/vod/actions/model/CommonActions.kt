/*
 * Declares the nullable action-screen fields shared by VOD action models, plus helpers that check
 * the actions list for a given TvodAction.
 */
package com.zenrorio.vod.actions.model

import com.zenrorio.contentcard.mapping.IError
import com.zenrorio.pay.offer.model.OfferGroup
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.actions.model.actionsv3.ActionButtonName

interface CommonActions {
    val text: String?
    val rightHolderText: String?
    val isFavorite: Boolean?
    val actionButtonText: ActionButtonName?
    val minPrice: Double?
    val balance: Double?
    val balanceMessage: String?
    val offerGroups: List<OfferGroup>?
    val actions: List<TvodAction>?
    val expireMessage: String?
    val error: IError?

    fun containsActions(action: TvodAction): Boolean {
        // A null actions list counts as not containing the action, so the check returns false
        // rather than null.
        return actions?.contains(action) == true
    }

    val isNoneAction: Boolean
        get() = containsActions(TvodAction.NONE)
}
