/*
 * Carries channel and MdsProgram lists together; it is not a Room table.
 */
package com.zenrorio.core.room

import com.zenrorio.phoenix.Channel

data class SearchResult(var channel: List<Channel>, var program: List<MdsProgram>)
