/*
 * Pairs a channel with its optional analytics event data.
 */
package app.channels.ui

import app.epg.model.Channel2
import statistics.AnalyticsEvent

class ChannelWrapper(val channel: Channel2, val epgData: AnalyticsEvent?)
