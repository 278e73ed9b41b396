package app.grid

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.navigation.ItemMapper
import app.tv.types.ScreenSection
import com.zenrorio.feature.grid.GridTypedPayload
import kotlinx.coroutines.CoroutineScope

/** Gives the launch parameters of a grid item that is opened. */
interface RecommendationsGridSource {
    fun createItemPresenter(
        anyItem: Any,
        payload: GridTypedPayload,
        coroutineScope: CoroutineScope,
        source: ScreenSection,
        launcher: ActivityResultLauncher<Intent>,
    ): ItemMapper.LaunchParams?
}
