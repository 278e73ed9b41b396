package app.categories

import com.zenrorio.walle.ContentDescription
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The DRM session's content statuses and sign-in changes, as WalleDrmManager publishes them and
 * CategoryManager reads them; like the subjects of ChangeContentSubjects, a new reader gets the latest.
 */
object CategoryRepository {
    val firstFlow = MutableSharedFlow<List<ContentDescription>>(replay = 1)
    val authChangedFlow = MutableSharedFlow<Boolean>(replay = 1)
}
