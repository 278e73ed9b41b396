/*
 * Row model holding only a title string resource id, marked @StringRes for lint checks.
 */
package com.zenrorio.tools.helpers.model

import androidx.annotation.StringRes

data class HeaderRow(@StringRes val titleRes: Int)
