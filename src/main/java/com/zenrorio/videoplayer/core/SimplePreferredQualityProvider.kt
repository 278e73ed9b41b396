/*
 * Binds the atomic preferred-track holder to stream quality for use as a PreferredQualityProvider.
 */
package com.zenrorio.videoplayer.core

class SimplePreferredQualityProvider : SimplePreferredTrackProvider<StreamQuality>(), PreferredQualityProvider
