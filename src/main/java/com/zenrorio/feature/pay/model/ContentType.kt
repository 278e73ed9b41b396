/*
 * Declares five content kinds, including NONE, with no ids or behaviour attached.
 */
package com.zenrorio.feature.pay.model

enum class ContentType {
    NONE,
    CHANNEL,
    SERIAL,
    FILM,
    SERVICE_PACKAGE
}
