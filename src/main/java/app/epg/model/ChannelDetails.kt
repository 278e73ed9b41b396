package app.epg.model

import com.zenrorio.tv.model.CardEpgEvent

/** What a card shows of a programme (CardEpgEvent's name, channel, show, poster and episode), with its channel's name. */
interface ChannelDetails : CardEpgEvent {
    val channelName: String?
}
