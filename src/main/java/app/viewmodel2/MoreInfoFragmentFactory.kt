/*
 * Chooses which detail screen to open, either from a bundle whose parcelable "type" entry names a
 * VOD type or from a typed payload. The bundle path hands the whole bundle to the chosen
 * fragment's newInstance and throws IllegalArgumentException for a missing or unsupported type.
 */
package app.viewmodel2

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.moreinfo.serial.SerialMoreInfoFragment
import app.moreinfo2.ProgramInfoFragment
import app.person2.PersonFragment
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.tools.helpers.constant.VodType
import feature.vodinfo.MoreInfoFragment
import moreinfo.MoreInfoProgramSearchFragment
import moreinfo.search.MoreInfoSearchFragment

class MoreInfoFragmentFactory {
    private fun createFragmentForType(bundle: Bundle): Fragment {
        // Null when the key holds no VodType parcelable, and that null reaches the else branch and
        // throws.
        val type = BundleCompat.getParcelable(bundle, "type", VodType::class.java)
        return when (type) {
            // Films and VOD search items share one screen, while catch-up uses a class with the
            // same simple name from another package.
            VodType.VOD_FILM, VodType.VOD_SEARCH_ITEM_VOD -> MoreInfoFragment.newInstance(bundle)
            VodType.VOD_CATCHUP ->
                app.moreinfo2.MoreInfoFragment.newInstance(
                        bundle,
                )
            VodType.EPG_EVENT -> ProgramInfoFragment.newInstance(bundle)
            VodType.VOD_SEARCH_ITEM_CATCHUP -> MoreInfoSearchFragment.newInstance(bundle)
            VodType.VOD_SEARCH_ITEM_PROGRAM ->
                MoreInfoProgramSearchFragment.newInstance(
                        bundle,
                )
            else -> throw IllegalArgumentException("Received unsupported VOD type $type")
        }
    }

    fun createFragmentFromBundle(bundle: Bundle): Fragment {
        // Checks only that the key exists, so a key holding null or another type still fails
        // inside createFragmentForType.
        if (bundle.containsKey("type")) {
            return createFragmentForType(bundle)
        }
        throw IllegalArgumentException("undefined type")
    }

    /**
     * The when has no else branch, so it must cover every payload subtype, and adding a subtype
     * stops this from compiling until a branch is added.
     */
    fun createFragment(payload: MoreInfoPayload): Fragment =
            when (payload) {
                is MoreInfoPayload.Movie -> MoreInfoFragment.newInstance(payload)
                is MoreInfoPayload.Serial -> SerialMoreInfoFragment.newInstance(payload)
                is MoreInfoPayload.Person -> PersonFragment.newInstance(payload)
            }

    companion object
}
