/*
 * Serializable monetization models, each encoded by its constant name: EST, TVOD or SVOD.
 */
package com.zenrorio.vod.monetization

import kotlinx.serialization.Serializable

@Serializable enum class MonetizationModel {
	EST, TVOD, SVOD
	}
