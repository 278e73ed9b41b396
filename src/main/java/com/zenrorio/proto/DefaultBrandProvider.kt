/*
 * Reports the brand from Android's Build.BRAND, read on each access.
 */
package com.zenrorio.proto

import android.os.Build

class DefaultBrandProvider : BrandProvider {
    override val brand: String
        get() {
            return Build.BRAND
        }
}
