/*
 * Resolves staff-role labels by looking up a pair of string resource ids per role in a fixed map
 * and reading them through ResourceHelper. Any role missing from the map yields an empty string
 * instead of an error. getLabel and getLabelSome read idOne, while getLabelOne reads idSome.
 */
package player.config

import com.zenrorio.R
import app.common.android.ResourceHelper
import app.staff.StaffRole

class StaffRoleLabels(
    private val resourcesProvider: ResourceHelper
) : LabelProvider {

    /**
     * Nine roles are mapped, and the map is built once per instance.
     */
    private val labelIds = mapOf(
        StaffRole.STAFF_ACTOR to PluralItem(R.string.staff_actor, R.string.staff_actor_1),
        StaffRole.STAFF_DIRECTOR to PluralItem(R.string.staff_director, R.string.staff_director_1),
        StaffRole.STAFF_SCREENWRITER to PluralItem(R.string.staff_screenwriter, R.string.staff_screenwriter_1),
        StaffRole.STAFF_PRODUCER to PluralItem(R.string.staff_producer, R.string.staff_producer_1),
        StaffRole.STAFF_COMPOSER to PluralItem(R.string.staff_composer, R.string.staff_composer_1),
        StaffRole.STAFF_EDITOR to PluralItem(R.string.staff_editor, R.string.staff_editor_1),
        StaffRole.STAFF_SHOWMAN to PluralItem(R.string.staff_showman, R.string.staff_showman_1),
        StaffRole.STAFF_COMMENTATOR to PluralItem(R.string.staff_commentator, R.string.staff_commentator_1),
        StaffRole.STAFF_GUEST to PluralItem(R.string.staff_guest, R.string.staff_guest_1),
    )

    /**
     * The safe-call chain skips the resource lookup entirely for an unmapped role and falls
     * through to the empty string.
     */
    override fun getLabel(role: StaffRole): String = labelIds[role]?.idOne?.let { resourcesProvider.getStringValue(it) } ?: ""
    override fun getLabelOne(role: StaffRole): String = labelIds[role]?.idSome?.let { resourcesProvider.getStringValue(it) } ?: ""
    override fun getLabelSome(role: StaffRole): String = labelIds[role]?.idOne?.let { resourcesProvider.getStringValue(it) } ?: ""

    /**
     * idOne holds the plain resource (for example staff_actor) and idSome holds the matching _1
     * resource.
     */
    data class PluralItem(
        val idOne: Int,
        val idSome: Int
    )
}
