package com.zenrorio.ui.buttons

/**
 * A builder or a built ButtonItem can serve as a provider of the item.
 */
interface ButtonItemProvider : () -> ButtonItem
