/*
 * Passes an OttSignalStatusHelper to SignalStatusViewModel and adds no behaviour of its own.
 */
package app.support

import app.connectivity.OttSignalStatusHelper
import app.viewmodel2.SignalStatusViewModel

internal class OttSignalStatusController(ottSignalStatusHelper: OttSignalStatusHelper) :
    SignalStatusViewModel(ottSignalStatusHelper)
