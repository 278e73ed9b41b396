/*
 * Holds the string "bindingonly" as a compile-time constant under CampaignConditions.
 */
package com.zenrorio.pay.subscription

object CampaignConditions {
    const val BINDINGONLY = "bindingonly"
}
