/*
 * Opens the typed grid screen for a genre. `open` casts params to `GenreGridParam`.
 * `buildGridIntent` packs a genre payload into the intent extras through
 * `GridActivityTyped.toBundle`, and `openGenreGrid` starts the activity with that intent.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridActivityTyped
import com.zenrorio.feature.grid.GridTypedPayload

class GenreGridAction : ItemMapper {


    override fun open(activity: Activity, params: ItemMapper.LaunchParams) {
        openGenreGrid(activity, params as GenreGridParam)
    }

    private fun buildGridIntent(
        activity: Activity,
        param: GenreGridParam,
    ): Intent {
        val intent = Intent(activity, GridActivityTyped::class.java)
        val payload = GridTypedPayload.GenrePayload(
            pagination = PaginationImpl(offset = 0),
            title = param.genrePosition.name.orEmpty(),
            genreId = param.genrePosition.strId,
            isSerial = param.isSerial
        )
        intent.putExtras(GridActivityTyped.toBundle(payload))
        return intent
    }

    fun openGenreGrid(
        activity: Activity,
        param: GenreGridParam,
    ) {
        activity.startActivity(
            buildGridIntent(
                activity = activity,
                param = param
            )
        )
    }
}
