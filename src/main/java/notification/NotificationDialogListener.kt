package notification

/**
 * Told when the notification dialog that NotificationDialogController shows is cancelled.
 */
interface NotificationDialogListener {
    fun onDialogCancelled()
}
