/*
 * Reuses SignalStatusViewModel as is, passing the supplied OttSignalStatusHelper straight to its
 * constructor.
 */
package app.vod.player

import app.connectivity.OttSignalStatusHelper
import app.viewmodel2.SignalStatusViewModel

class OttSignalStatusPresenter(
        ottSignalStatusHelper: OttSignalStatusHelper
) : SignalStatusViewModel(ottSignalStatusHelper)
