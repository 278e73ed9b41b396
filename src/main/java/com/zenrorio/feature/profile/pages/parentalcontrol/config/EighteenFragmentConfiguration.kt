/*
 * Bundles a title, subtitle, ordered action list and optional content reference into one
 * Parcelable, so a screen's whole setup can travel in a Bundle. The companion's three factories
 * read their strings through ResourceHelper, choose a fixed action list and pass data through
 * unchanged. Callers therefore pick a variant rather than building the fields themselves.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol.config

import android.os.Parcelable
import com.zenrorio.R
import kotlinx.parcelize.Parcelize
import app.common.android.ResourceHelper

@Parcelize
data class EighteenFragmentConfiguration(
    val title: String,
    val subtitle: String?,
    val actions: List<EighteenFragmentAction>,
    val data: ParentalControlContentData?
) : Parcelable {

    companion object ConfigurationFactory {
        /**
         * Offers DontAsk, Later and SetPin in that order; data may be null and is stored exactly
         * as given.
         */
        fun createAgeWarning(resourcesProvider: ResourceHelper, data: ParentalControlContentData?): EighteenFragmentConfiguration {
            return EighteenFragmentConfiguration(
                title = resourcesProvider.getStringValue(R.string.do_you_want_to_access_materials_for_18_years_old),
                subtitle = resourcesProvider.getStringValue(R.string.restricted_by_18),
                actions = listOf(EighteenFragmentAction.DontAsk, EighteenFragmentAction.Later, EighteenFragmentAction.SetPin),
                data = data
            )
        }

        /**
         * Offers only Back then Auth, so unlike the age warning there is no way to stop being
         * asked.
         */
        fun createAuthPrompt(resourcesProvider: ResourceHelper, data: ParentalControlContentData?): EighteenFragmentConfiguration {
            return EighteenFragmentConfiguration(
                title = resourcesProvider.getStringValue(R.string.enter_password_to_watch),
                subtitle = resourcesProvider.getStringValue(R.string.for_single_detail),
                actions = listOf(EighteenFragmentAction.Back, EighteenFragmentAction.Auth),
                data = data
            )
        }

        /**
         * Has a single Finish action, and its subtitle is a literal empty string rather than a
         * resource, so it is blank but not null.
         */
        fun createFinishNotice(resourcesProvider: ResourceHelper,data: ParentalControlContentData?): EighteenFragmentConfiguration {
            return EighteenFragmentConfiguration(
                title = resourcesProvider.getStringValue(R.string.congratulations_password_install),
                subtitle = "",
                actions = listOf(EighteenFragmentAction.Finish),
                data = data
            )
        }
    }
}
