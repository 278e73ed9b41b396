package app.vod.buttons

/** The action of a content card's button, as the content server names it (buy, watch, ...). */
typealias ButtonAction = com.zenrorio.vod.actions.model.actionsv2.Action
