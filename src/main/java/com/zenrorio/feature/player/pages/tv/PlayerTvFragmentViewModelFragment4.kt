/*
 * Supplies a producer that returns the receiving fragment itself each time it is called.
 */
package com.zenrorio.feature.player.pages.tv

import androidx.fragment.app.Fragment

fun Fragment.PlayerTvFragmentViewModelFragment4(): () -> Fragment = { this }
