/*
 * Implements AdditionalManageAction as an immutable value whose quality, ratio and seekbar flags
 * all default to true.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.tv.model.AdditionalManageAction

data class AdditionalManageActionImpl(
    override val isQualityButtonEnabled: Boolean = true,
    override val isRatioButtonEnabled: Boolean = true,
    override val isSeekbarEnabled: Boolean = true,
    override val isSeekbarActivated: Boolean = true,
) : AdditionalManageAction
