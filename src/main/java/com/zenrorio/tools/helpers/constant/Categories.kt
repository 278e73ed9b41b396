/*
 * Category constants whose display value is a localized string, fetched once when the enum class
 * initializes and fixed afterwards.
 */
package com.zenrorio.tools.helpers.constant

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

enum class Categories(val value: String) {
    ALL(ResourceHelper.getString(R.string.msg_all)),
    RECOMMENDATION(ResourceHelper.getString(R.string.recomm_list_recommended)),
    POPULAR(ResourceHelper.getString(R.string.recomm_list_popular));
}
