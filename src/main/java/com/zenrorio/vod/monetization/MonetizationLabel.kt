/*
 * Serializable set of monetization labels, each encoded by its exact constant name.
 */
package com.zenrorio.vod.monetization

import kotlinx.serialization.Serializable

@Serializable enum class MonetizationLabel {
	NONE,
	FREE,
	SUBSCRIPTION,
	BUY
	}
