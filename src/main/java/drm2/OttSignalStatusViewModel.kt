/*
 * Supplies the OTT signal status helper to the shared signal-status view model.
 */
package drm2

import app.connectivity.OttSignalStatusHelper
import app.viewmodel2.SignalStatusViewModel

class OttSignalStatusViewModel(ottSignalStatusHelper: OttSignalStatusHelper) : SignalStatusViewModel(ottSignalStatusHelper)
