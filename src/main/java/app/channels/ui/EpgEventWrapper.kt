/*
 * Pairs a scheduled EPG item with its optional analytics event data.
 */
package app.channels.ui

import app.epg.model.ScheduledItem
import statistics.AnalyticsEvent

class EpgEventWrapper(val epgEvent: ScheduledItem, val epgData: AnalyticsEvent?)
