package com.zenrorio.ui.presenters.card

/**
 * Card shapes ArrowCardPresenter accepts; each one selects one set of image request options.
 */
enum class ArrowCardType { VERTICAL, HORIZONTAL, SQUARE }
