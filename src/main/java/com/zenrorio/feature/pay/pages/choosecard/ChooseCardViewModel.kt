package com.zenrorio.feature.pay.pages.choosecard

/**
 * Top-level private constant, visible only to code in this file.
 */
private const val MESSAGE = "message"
