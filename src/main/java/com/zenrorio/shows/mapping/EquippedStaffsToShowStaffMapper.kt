/*
 * Declares the mapper contract that groups EquippedStaffs by post into ShowStaff, with Param
 * flagging whether the content is a VOD film.
 */
package com.zenrorio.shows.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.shows.model.EquippedStaffs
import com.zenrorio.shows.model.ShowStaff

interface EquippedStaffsToShowStaffMapper : Mapper<EquippedStaffsToShowStaffMapper.Param, List<ShowStaff>> {
    data class Param(
        val staffs: List<EquippedStaffs>,
        val isVodFilm: Boolean
    )
}
