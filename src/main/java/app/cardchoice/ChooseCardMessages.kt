/*
 * Groups five nullable strings into one value class.
 */
package app.cardchoice

data class ChooseCardMessages(
    val legalText: String?,
    val offerText: String?,
    val renewalInfo: String?,
    val notAvailPayText: String?,
    val lkPaymentSystem: String?,
)
