/*
 * Stand-in for the Paylib (Sber) payment SDK's pay status event (see paylib.PaylibSdk): an
 * invoice and the status reported for it.
 */
package payevent

import paystatus.PlayerParams

data class PayStatusUpdate(val invoiceId: String, val status: PlayerParams)
