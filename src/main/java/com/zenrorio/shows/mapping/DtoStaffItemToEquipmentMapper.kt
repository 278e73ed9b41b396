/*
 * Declares the mapper contract that turns an array response of DTOStaff into a list of
 * EquippedStaffs.
 */
package com.zenrorio.shows.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.shows.model.EquippedStaffs
import com.zenrorio.vod.model.DTOStaff

interface DtoStaffItemToEquipmentMapper : Mapper<Item.ReceiveArrayItem<DTOStaff>, List<EquippedStaffs>>
