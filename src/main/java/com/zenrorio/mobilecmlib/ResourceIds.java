/*
 * Holder whose private constructor blocks instantiation from outside; it declares no other
 * members.
 */
package com.zenrorio.mobilecmlib;

public final class ResourceIds {
    private ResourceIds() {
    }
}
