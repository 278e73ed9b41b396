package app.common

import Df.e_2
import Gf.b_2
import Jf.d_2
import data.SettingsRepository
import model.UpdateMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.concurrent.TimeUnit

object AppUpdateManager : KoinComponent {

    private val lazyRepository: Lazy<SettingsRepository> = inject()
    private val updateSubject: cg.a_2<Long>

    private var updateObservable: If.a_2<UpdateMode>? = null
    private var scheduledSubscription: b_2? = null
    private var stateSubscription: b_2? = null

    private var updateState: UpdateMode = UpdateMode.ALL_UPDATE

    private val repository: SettingsRepository
        get() = lazyRepository.value

    init {
        updateSubject = cg.a_2.K()
        // The lambda reads updateState each time it runs, so changeUpdateState takes effect
        // without rebuilding this chain.
        updateObservable = e_2.i(30000L, TimeUnit.MILLISECONDS)
            .j { updateState }
            .k(Ff.a_2.a())
            .d { LOG.info("createIntervalUpdate: $it") }
            .q()
    }

    fun changeUpdateState(state: UpdateMode) {
        updateState = state
    }

    fun cancelSubscriptions() {
        LOG.info("cancelSubscriptions")
        stateSubscription?.u()
        updateSubject.a()
        scheduledSubscription?.u()
    }

    fun subscribe(subscriber: d_2<UpdateMode>): b_2? = updateObservable?.s(
        { subscriber.accept(it) },
        { LOG.error("addUpdateListener: ${it.message}") }
    )

    fun start() {
        LOG.info("start")
        // The non-null assertion holds because updateObservable is set in init and never cleared.
        stateSubscription = updateObservable!!.y()
        schedulePeriodicUpdates()
    }

    private fun schedulePeriodicUpdates() {
        val currentDate = Calendar.getInstance().also {
            it.timeInMillis = System.currentTimeMillis()
        }
        val scheduledDate = Calendar.getInstance().also {
            it.timeInMillis = repository.getLastUpdateTime()
            it.add(Calendar.HOUR_OF_DAY, 4)
        }

        // Seconds until four hours after the last update, at least 30
        val scheduledTime = TimeUnit.MILLISECONDS.toSeconds(scheduledDate.timeInMillis - currentDate.timeInMillis).let { diff ->
            if (diff < 30L) 30L else diff
        }

        scheduledSubscription = e_2.w(scheduledTime, TimeUnit.SECONDS)
            .d { updateSubject.c(it) }
            .f { e_2.i(4L, TimeUnit.HOURS) }
            .d { repository.setLastUpdateTime(System.currentTimeMillis()) }
            .s(
                { updateSubject.c(it) },
                { updateSubject.onError(it) }
            )
    }
}
