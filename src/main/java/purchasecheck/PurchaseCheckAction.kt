package purchasecheck

/**
 * Where the check of a service package purchase leads: the active package, the choice of its
 * periods, an error, or closing the check (to the root screen or just the check itself).
 */
enum class PurchaseCheckAction {
    TO_ACTIVE_SERVICE_PACKAGE,
    TO_PERIOD_CHOICE,
    TO_ERROR,
    CLOSE_TO_ROOT,
    CLOSE,
}
