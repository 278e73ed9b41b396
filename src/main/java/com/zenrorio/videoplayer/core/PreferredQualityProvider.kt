/*
 * Narrows the preferred-track slot to StreamQuality, giving quality providers their own type.
 */
package com.zenrorio.videoplayer.core

interface PreferredQualityProvider : PreferredTrackProvider<StreamQuality>
