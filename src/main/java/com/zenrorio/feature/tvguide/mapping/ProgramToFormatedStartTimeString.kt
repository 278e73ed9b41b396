/*
 * Declares the Mapper contract that turns a TimeProgressItem into start-time text.
 */
package com.zenrorio.feature.tvguide.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.model.TimeProgressItem

interface ProgramToFormatedStartTimeString : Mapper<TimeProgressItem, String>
