/*
 * Exposes the signal-status view model, backed by the OTT helper.
 */
package servicegrid

import app.connectivity.OttSignalStatusHelper
import app.viewmodel2.SignalStatusViewModel

class OttStatusViewModel(ottSignalStatusHelper: OttSignalStatusHelper) : SignalStatusViewModel(ottSignalStatusHelper)
