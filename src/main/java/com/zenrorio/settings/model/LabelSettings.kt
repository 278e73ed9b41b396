package com.zenrorio.settings.model

/**
 * Label parameters: color and text
 */
data class LabelSettings(
    /**
     * @return label color
     */
    val color: String,

    /**
     * @return label text
     */
    val text: String
)
