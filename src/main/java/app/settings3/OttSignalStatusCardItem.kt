/*
 * Reuses SignalStatusViewModel unchanged and only passes the helper to it.
 */
package app.settings3

import app.connectivity.OttSignalStatusHelper
import app.viewmodel2.SignalStatusViewModel

class OttSignalStatusCardItem(
    ottSignalStatusHelper: OttSignalStatusHelper
) : SignalStatusViewModel(ottSignalStatusHelper)
