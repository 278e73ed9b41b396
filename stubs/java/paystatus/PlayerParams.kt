/*
 * Stand-in for the Paylib (Sber) payment SDK's pay status (see paylib.PaylibSdk): the status code
 * that the SDK reports for an invoice, as the app reads it. The stand-in SDK pays nothing, so it
 * reports no status.
 */
package paystatus

class PlayerParams private constructor(val value: Int) {

    companion object {
        fun fromValue(value: Int): PlayerParams = PlayerParams(value)
    }
}
