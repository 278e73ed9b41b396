/*
 * Immutable value holding an image id, a title, a subtitle and button text.
 */
package app.autopayment2

data class AutopaymentFragmentData(
    val imageId: Int,
    val title: String,
    val subtitle: String,
    val actionButtonText: String,
)
