/*
 * Device seen by registration, exposing a guid and a maskId.
 */
package com.zenrorio.registration.model

interface Device {
    val guid: String
    val maskId: String
}
