/*
 * Adds nothing to SignalStatusViewModel and only passes the signal status helper on.
 */
package app.filters2

import app.connectivity.OttSignalStatusHelper
import app.viewmodel2.SignalStatusViewModel

class PlainFiltersViewModel(
    ottSignalStatusHelper: OttSignalStatusHelper,
) : SignalStatusViewModel(ottSignalStatusHelper)
