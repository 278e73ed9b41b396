package app.showcase

import app.result.Result
import app.screen.ScreenState
import mapper.RowState

/**
 * Loads the rows of a showcase screen for its state (screen kind and pagination).
 */
interface ShowCaseUseCase2 {
    suspend fun load(state: ScreenState): Result<RowState>
}
