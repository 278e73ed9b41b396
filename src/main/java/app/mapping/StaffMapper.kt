/*
 * Converts an array of staff records into UI models with a role and a person name. Each person is
 * found by id among the included records.
 */
package app.mapping

import app.mapping.model.StaffUiModel
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.persons.model.DTOPerson
import com.zenrorio.vod.model.DTOStaff

class StaffMapper : ArrayItemMapper {
    /**
     * Indexes the included records by id, so the last record with an id wins, then picks the one
     * matching the staff's person id. A match that is not a person gives an empty name, and no
     * match gives null.
     */
    private fun findPersonName(staff: DTOStaff, included: List<SerialData?>?) =
        included?.associateBy { it?.id }
            ?.filterKeys { it == getStaffId(staff) }
            ?.values
            ?.map { (it as? DTOPerson)?.name ?: "" }
            ?.firstOrNull()

    private fun getStaffId(staffData: DTOStaff) = staffData.relationships.person.data.id

    fun convertArrayItem(value: Item.ReceiveArrayItem<*>): List<StaffUiModel> {
        // Null entries are skipped, and any other entry that is not a staff record fails the cast.
        return value.data.filterNotNull().map { it as DTOStaff }.map { staff ->
            StaffUiModel(
                role = staff.attributes.name,
                name = findPersonName(staff, value.included)
            )
        }
    }

    fun mapStaffList(value: Item.ReceiveArrayItem<*>) = convertArrayItem(value)

    override fun map(input: Any) = mapStaffList(input as Item.ReceiveArrayItem<*>)
}
