/*
 * Top-level integer constants naming page indices and row kinds, in groups separated by blank
 * lines.
 */
package com.zenrorio.tools.helpers.model

const val REG_PAGE_0 = 0
const val REG_PAGE_1 = 1
const val REG_PAGE_2 = 2
const val SERIALS_SHOWCASE = 3
const val SEARCH_PAGE = 4
const val SETTINGS_PAGE = 5

const val REGULAR = 0
const val VOD_VERT_PROGRAM_ROW = 1
const val VOD_HOR_PROGRAM_ROW = 2
/**
 * Shares the value 1 with VOD_VERT_PROGRAM_ROW, so the two cannot be told apart by value alone.
 */
const val VOD = 1
const val PROGRAM_ROW = 0

const val RECOMMENDATION_PAGE = 0

const val VOD_PAGE = 2
const val TV_PAGE = 1
