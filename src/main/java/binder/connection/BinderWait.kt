package binder.connection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.evlatix.common.binderhelper.entities.BinderState as ConnectionState

/**
 * Каждый раз, когда состояние подключения [helper] становится равным [binderState], вызывает [block].
 * @param helper хелпер, который нужно дождаться
 * @param binderState при каком состоянии можно совершать запросы
 * @param block логика по вызову методов AIDL
 */
fun CoroutineScope.runWhenConnected(
    helper: BinderHelper,
    binderState: ConnectionState,
    block: suspend (helper: BinderHelper) -> Unit
) {
    // StateFlow replays its current value, so block runs at once if the helper is already in
    // binderState. Equal values are not re-emitted, so block runs once per transition into
    // binderState.
    helper.getConnectionState()
        .filter { state -> state == binderState }
        .onEach {
            // block runs inside the collector. A slow block delays later states, and an exception
            // from it ends collection and fails the launched job.
            block(helper)
        }
        .launchIn(this)
}
