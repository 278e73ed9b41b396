/*
 * Opens the typed grid screen for a clicked genre. The private builder packs the genre's name,
 * string id and serial flag into a genre payload with zeroed pagination. It turns that payload
 * into intent extras, and invoke starts the activity.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity
import android.content.Intent
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload

class GenreItemClickedImpl : GenreItemClicked {

    private fun getGenreIntent(activity: Activity, param: GenreItemClicked.Param): Intent {
        return Intent(activity, GridActivityTyped::class.java).apply {
            val payload = GridTypedPayload.GenrePayload(
                pagination = PaginationImpl(0, 0, 0),
                title = param.genrePosition.name ?: "",
                genreId = param.genrePosition.strId,
                isSerial = param.isSerial
            )
            putExtras(GridActivityTyped.toBundle(payload))
        }
    }

    override fun invoke(activity: Activity, param: GenreItemClicked.Param) {
        activity.startActivity(getGenreIntent(activity, param))
    }
}
