/*
 * Supplies a device brand string, which ClientProvider reads on every build.
 */
package com.zenrorio.proto

interface BrandProvider {
    val brand: String
}
