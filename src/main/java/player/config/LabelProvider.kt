package player.config

import app.staff.StaffRole

/**
 * The labels of a staff role: the heading and its singular and plural forms.
 */
interface LabelProvider {

    fun getLabel(role: StaffRole): String

    fun getLabelOne(role: StaffRole): String

    fun getLabelSome(role: StaffRole): String
}
