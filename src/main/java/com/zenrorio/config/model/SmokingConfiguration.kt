/*
 * Exposes text plus start and duration, each as a Long and as a nullable String.
 */
package com.zenrorio.config.model

interface SmokingConfiguration {
    val text: String?
    val start: Long
    val start_2: String?
    val duration: Long
    val duration_2: String?
}
