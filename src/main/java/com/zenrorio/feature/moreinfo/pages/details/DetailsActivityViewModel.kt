/*
 * View model for the details screen that adds nothing to the base signal-check behaviour and
 * passes the helper straight through.
 */
package com.zenrorio.feature.moreinfo.pages.details

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel

class DetailsActivityViewModel(ottSignalStatusHelper: OttSignalStatusHelper) : AbstractSignalCheckViewModel(ottSignalStatusHelper)
