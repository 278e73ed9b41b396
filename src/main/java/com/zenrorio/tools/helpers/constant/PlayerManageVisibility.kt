/*
 * Four visibility levels for the player controls, as plain data-free constants.
 */
package com.zenrorio.tools.helpers.constant

enum class PlayerManageVisibility {
    SHOWED, PARTIAL_SHOWED, TEMPORARILY_SHOWED, HIDE;
}
