/*
 * Stand-in for the Paylib (Sber) payment SDK's pay dialog (see paylib.PaylibSdk): its outcome, as
 * the app reads it. The stand-in SDK never opens the dialog, so no result is ever made.
 */
package paydialog

enum class PayDialogStatus { SUCCESS, ERROR, CANCELLED, UNKNOWN }

data class PayDialogResult(val status: PayDialogStatus)
