/*
 * Publishes the current update mode to listeners every 30 seconds on the Android main thread, and
 * separately keeps a persisted last-update time on a four-hour cycle. The 30-second ticks are a
 * shared connectable stream: listeners attached with subscribe receive nothing until start
 * connects it, and each tick carries whatever mode changeUpdateState last set. start also launches
 * the four-hour schedule, which writes the time to the settings repository and pushes a tick into
 * updateSubject. cancelSubscriptions stops the shared stream, completes the subject and stops the
 * schedule.
 */
package app.common

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.constant.UpdateState as UpdateMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.concurrent.TimeUnit

object AppUpdateManager : KoinComponent {

    private val LOG = org.slf4j.LoggerFactory.getLogger("AppUpdateManager")

    /**
     * Resolved through Koin only on first use of repository, which happens when start schedules
     * the updates.
     */
    private val lazyRepository: Lazy<SettingsRepository> = inject()
    private val updateSubject: io.reactivex.subjects.BehaviorSubject<Long>

    private var updateObservable: io.reactivex.flowables.ConnectableFlowable<UpdateMode>? = null
    private var scheduledSubscription: Disposable? = null
    private var stateSubscription: Disposable? = null

    /**
     * Read on every 30-second tick, so a change made through changeUpdateState shows up from the
     * next tick on.
     */
    private var updateState: UpdateMode = UpdateMode.ALL_UPDATE

    private val repository: SettingsRepository
        get() = lazyRepository.value

    init {
        updateSubject = io.reactivex.subjects.BehaviorSubject.create()
        // publish gives all listeners one shared interval; it only starts counting once connect is
        // called in start.
        updateObservable = Flowable.interval(30000L, TimeUnit.MILLISECONDS)
            .map { updateState }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { LOG.info("createIntervalUpdate: $it") }
            .publish()
    }

    fun changeUpdateState(state: UpdateMode) {
        updateState = state
    }

    fun cancelSubscriptions() {
        LOG.info("cancelSubscriptions")
        stateSubscription?.dispose()
        updateSubject.onComplete()
        scheduledSubscription?.dispose()
    }

    /**
     * Errors from the shared stream are logged here and never reach the subscriber.
     */
    fun subscribe(subscriber: Consumer<UpdateMode>): Disposable? = updateObservable?.subscribe(
        { subscriber.accept(it) },
        { LOG.error("addUpdateListener: ${it.message}") }
    )

    fun start() {
        LOG.info("start")
        // The Disposable returned by connect is what cancelSubscriptions uses to stop the
        // 30-second ticks.
        stateSubscription = updateObservable!!.connect()
        schedulePeriodicUpdates()
    }

    /**
     * For example, a last update one hour ago gives a delay of 3 hours (10800 s), while one five
     * hours ago gives a negative difference that is raised to 30 s.
     */
    private fun schedulePeriodicUpdates() {
        val currentDate = Calendar.getInstance().also {
            it.timeInMillis = System.currentTimeMillis()
        }
        val scheduledDate = Calendar.getInstance().also {
            it.timeInMillis = repository.lastTimeUpdate
            it.add(Calendar.HOUR_OF_DAY, 4)
        }

        // Seconds until four hours after the last update, at least 30
        val scheduledTime = TimeUnit.MILLISECONDS.toSeconds(scheduledDate.timeInMillis - currentDate.timeInMillis).let { diff ->
            if (diff < 30L) 30L else diff
        }

        // The timer fires once and records the time, then flatMap starts a four-hour interval
        // whose first tick comes four hours later and records the time again.
        scheduledSubscription = Flowable.timer(scheduledTime, TimeUnit.SECONDS)
            .doOnNext {
                repository.lastTimeUpdate = System.currentTimeMillis()
                updateSubject.onNext(it)
            }
            .flatMap { Flowable.interval(4L, TimeUnit.HOURS) }
            .doOnNext { repository.lastTimeUpdate = System.currentTimeMillis() }
            .subscribe(
                { updateSubject.onNext(it) },
                { updateSubject.onError(it) }
            )
    }
}
