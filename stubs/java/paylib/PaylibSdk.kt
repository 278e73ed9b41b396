/*
 * Stand-in for the Paylib (Sber) payment SDK, which no registry here serves and whose billing
 * service is not rebuilt: it reports no Sber device (no version) and every payment is unavailable,
 * so nothing is ever paid. This file: the SDK as the app calls it, and the unavailable SDK.
 */
package paylib

import paydialog.PayDialogResult

interface PaylibSdk {
    /** The SDK's version on a Sber device, or null elsewhere. */
    fun getVersion(): String?

    /** Opens the pay dialog for an invoice; its result, or the failure to open it. */
    suspend fun payByInvoice(invoiceId: String): Result<PayDialogResult>
}

class UnavailablePaylibSdk : PaylibSdk {
    override fun getVersion(): String? = null

    override suspend fun payByInvoice(invoiceId: String): Result<PayDialogResult> =
        Result.failure(IllegalStateException("Paylib is not available: invoice $invoiceId is not paid"))
}
