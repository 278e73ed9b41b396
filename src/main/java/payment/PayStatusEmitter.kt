package payment

import kotlinx.coroutines.flow.SharedFlow
import payevent.PayStatusUpdate

/**
 * Receives the pay status that the payment SDK reports for an invoice and hands it on as a flow.
 */
abstract class PayStatusEmitter {

    abstract fun onPayStatusUpdated(invoiceId: String, status: Int)

    abstract fun getPayStatusFlow(): SharedFlow<PayStatusUpdate>
}
