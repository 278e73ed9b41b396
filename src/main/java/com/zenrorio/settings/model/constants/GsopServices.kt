/*
 * Enumerates service choices; the single constant defined is PRODG.
 */
package com.zenrorio.settings.model.constants

enum class GsopServices {
    PRODG
}
