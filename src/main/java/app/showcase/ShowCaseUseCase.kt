package app.showcase

import app.time.ContentRepository

/**
 * Loads one showcase row; its request is a [Params].
 */
interface ShowCaseUseCase : ContentRepository {
    class Params : ContentRepository.Request
}
