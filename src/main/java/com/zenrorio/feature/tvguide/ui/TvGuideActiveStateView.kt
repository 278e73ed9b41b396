/*
 * Exposes a view's active state as one readable and writable flag.
 */
package com.zenrorio.feature.tvguide.ui

interface TvGuideActiveStateView {
    var isInActiveState: Boolean
}
