/*
 * Mapper contract from a Long duration to its display string.
 */
package com.zenrorio.watch.mapper

import com.zenrorio.common.Mapper

interface DurationLongToCantinueTimeString : Mapper<Long, String>
