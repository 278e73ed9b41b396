package com.zenrorio.util.network.model.config.settings

/**
 * The client configuration's monetization label codes are the content's monetization labels.
 */
typealias Monetization = com.zenrorio.vod.monetization.MonetizationLabel
