/*
 * Specializes SignalStatusViewModel for the OTT helper without adding behavior.
 */
package app.payment.items

import app.connectivity.OttSignalStatusHelper
import app.viewmodel2.SignalStatusViewModel

class OttSignalStatusViewModel(ottSignalStatusHelper: OttSignalStatusHelper) :
    SignalStatusViewModel(ottSignalStatusHelper)
