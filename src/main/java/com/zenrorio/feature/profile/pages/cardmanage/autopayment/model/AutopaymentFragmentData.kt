/*
 * Holds the image resource id and three texts for an autopayment screen.
 */
package com.zenrorio.feature.profile.pages.cardmanage.autopayment.model

data class AutopaymentFragmentData(
    val imageId: Int,
    val title: String,
    val subtitle: String,
    val actionButtonText: String,
)
