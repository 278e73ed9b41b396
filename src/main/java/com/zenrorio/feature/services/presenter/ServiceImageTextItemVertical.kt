/*
 * Marker subtype for vertical service items; it declares no members of its own.
 */
package com.zenrorio.feature.services.presenter

interface ServiceImageTextItemVertical : ServiceImageTextItem
