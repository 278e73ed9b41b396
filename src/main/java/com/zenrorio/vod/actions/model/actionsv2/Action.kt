/*
 * Common supertype for action enums, whose built-in constant name satisfies name.
 */
package com.zenrorio.vod.actions.model.actionsv2

interface Action {
    val name: String
}
