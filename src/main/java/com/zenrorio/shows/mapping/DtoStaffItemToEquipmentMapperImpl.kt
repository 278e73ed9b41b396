/*
 * Pairs each non-null staff entry's post with a person name. createInclude finds that name by
 * matching the staff's person relationship id against the response's included list.
 */
package com.zenrorio.shows.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.persons.model.DTOPerson
import com.zenrorio.shows.model.EquippedStaffs
import com.zenrorio.shows.model.EquippedStaffsImpl
import com.zenrorio.vod.model.DTOStaff

class DtoStaffItemToEquipmentMapperImpl : DtoStaffItemToEquipmentMapper {
    override fun map(value: Item.ReceiveArrayItem<DTOStaff>): List<EquippedStaffs> {
        return value.data.filterNotNull().map { staff ->
            val infoStaff = createInclude(staff, value.included)
            EquippedStaffsImpl(
                post = staff.attributes.post,
                name = infoStaff
            )
        }
    }

    private fun ids(staff: DTOStaff): String {
        return staff.relationships.person.data.id
    }

    private fun createInclude(staff: DTOStaff, include: List<SerialData?>?): String? {
        // associateBy keeps the last entry for each id, so duplicate ids resolve to a single name.
        // A match that is not a DTOPerson gives an empty string. No match, or a null included
        // list, gives null.
        val staffs = include?.associateBy { it?.id }
            ?.filter { it.key == ids(staff) }
            ?.values
            ?.map {
                (it as? DTOPerson)?.name ?: ""
            }
        return staffs?.getOrNull(0)
    }
}
