/*
 * Shows pending programme notifications in a horizontal list, with Watch and Skip buttons, back
 * and next arrows, and a countdown to the start of the current item. The current item is the first
 * visible one. A click publishes that notification through positiveButton or negativeButton. When
 * removeNotification leaves the list empty, noMoreNotifications fires as a SingleLiveEvent. After
 * items are added or removed, and whenever scrolling stops, updateView recomputes the arrows and
 * restarts the countdown. Call onDestroy to cancel a running timer.
 */
package com.zenrorio.feature.tvguide.notification.view

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.databinding.DialogNotificationBinding
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.util.architecture.SingleLiveEvent
import java.util.concurrent.TimeUnit

class NotificationDialogViewImpl(val inflater: LayoutInflater) : NotificationDialogView {

    val binding = DialogNotificationBinding.inflate(inflater)
    private val adapter = NotificationsAdapter()

    private val positiveButtonMutable: MutableLiveData<EntityNotification> = MutableLiveData()
    private val negativeButtonMutable: MutableLiveData<EntityNotification> = MutableLiveData()
    private val noMoreNotificationsMutable: MutableLiveData<Unit> =
        SingleLiveEvent()

    override val positiveButton: LiveData<EntityNotification> = positiveButtonMutable
    override val negativeButton: LiveData<EntityNotification> = negativeButtonMutable
    override val noMoreNotifications: LiveData<Unit> = noMoreNotificationsMutable

    override val rootView: View
        get() = binding.root

    /**
     * Declared after binding because rootView reads binding. Moving this initializer above binding
     * would hit an uninitialized property.
     */
    private val linearLayoutManager = LinearLayoutManager(rootView.context, RecyclerView.HORIZONTAL, false)

    /**
     * The order is back, then next, for both hiding and selection.
     */
    private val arrowsList = listOf(binding.imArrowBackRecommendation, binding.imArrowNextRecommendation)

    private var timer: CountDownTimer? = null

    private val startTimeStringFormat: String

    init {
        // The template puts the minute count between the title text and the short minutes label.
        // For example, formatting 12 gives "<title> 12 <min>".
        startTimeStringFormat = ResourceHelper.getString(R.string.notification_dialog_title) + " %s " + ResourceHelper.getString(R.string.msg_minutes_short)
        binding.recyclerNotifications.adapter = adapter
        binding.recyclerNotifications.layoutManager = linearLayoutManager

        binding.btnWatch.setOnClickListener { onPositiveClicked() }
        binding.btnSkip.setOnClickListener { onNegativeClicked() }

        setupFocusChange()

        // Waiting for the idle state means the arrows and the countdown follow the item left
        // first-visible after a scroll, not every intermediate frame.
        binding.recyclerNotifications.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateView()
                }
            }
        })
    }

    /**
     * One item hides both arrows. The first position hides only back, and the last position hides
     * only next. Any other position shows both. For example, with 3 items at position 2, next is
     * hidden and back is shown.
     */
    private fun checkArrows() {
        val shownViews: MutableList<View> = mutableListOf()
        val hiddenViews: MutableList<View> = mutableListOf()
        when {
            adapter.itemCount == 1 -> {
                hiddenViews.addAll(arrowsList)
            }
            getCurrentNotificationPosition() == 0 -> {
                hiddenViews.add(binding.imArrowBackRecommendation)
                shownViews.add(binding.imArrowNextRecommendation)
            }
            getCurrentNotificationPosition() == adapter.itemCount - 1 -> {
                hiddenViews.add(binding.imArrowNextRecommendation)
                shownViews.add(binding.imArrowBackRecommendation)
            }
            else -> shownViews.addAll(arrowsList)
        }
        showHideViews(hiddenViews, false)
        showHideViews(shownViews, true)
    }

    /**
     * Fires only at exactly zero items. Because the LiveData is single-event, observers get it
     * once per emptying.
     */
    private fun checkNotificationsCount() {
        if (adapter.itemCount == 0) {
            noMoreNotificationsMutable.value = Unit
        }
    }

    /**
     * getOrNull returns null instead of throwing when the layout manager reports no visible item,
     * which is NO_POSITION, -1.
     */
    private fun getCurrentNotification(): EntityNotification? = adapter.items.getOrNull(getCurrentNotificationPosition())

    private fun getCurrentNotificationPosition(): Int {
        return linearLayoutManager.findFirstVisibleItemPosition()
    }

    /**
     * With no current notification the click is ignored and nothing is published.
     */
    private fun NotificationDialogViewImpl.onNegativeClicked() {
        val currentNotification = getCurrentNotification()
        currentNotification ?: return
        negativeButtonMutable.value = currentNotification
    }

    private fun NotificationDialogViewImpl.onPositiveClicked() {
        val currentNotification = getCurrentNotification()
        currentNotification ?: return
        positiveButtonMutable.value = currentNotification
    }

    /**
     * Arrows look selected only while the list itself holds focus.
     */
    private fun setArrowState(isSelected: Boolean) {
        arrowsList.forEach { it.isSelected = isSelected }
    }

    private fun setupFocusChange() {
        binding.btnWatch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setArrowState(false)
            }
        }
        binding.btnSkip.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setArrowState(false)
            }
        }
        // Focus entering the list is handed to the view of the current item, so key navigation
        // starts there.
        binding.recyclerNotifications.setOnFocusChangeListener { it, hasFocus ->
            if (hasFocus) {
                binding.recyclerNotifications.layoutManager?.findViewByPosition(getCurrentNotificationPosition())?.requestFocus()
                setArrowState(hasFocus)
            }
        }
    }

    private fun showHideViews(views: List<View>, isVisible: Boolean) {
        views.forEach { it.setVisible(isVisible) }
    }

    /**
     * Any previous timer is cancelled first, so only one countdown updates timeToStart. With a
     * minute or more left, the text refreshes every 5 seconds showing whole minutes, rounded down.
     * For example, 125000 ms shows 2. Under a minute, or a start already past, shows 0. No current
     * item clears the text.
     */
    private fun startTimer() {
        timer?.cancel()
        val currentNotification = getCurrentNotification()
        if (currentNotification != null) {
            val timeLeft = currentNotification.startTime - System.currentTimeMillis()
            if (timeLeft >= TimeUnit.MINUTES.toMillis(1)) {
                timer = object : CountDownTimer(timeLeft, TIME_TO_START_UPDATE_INTERVAL) {
                    override fun onFinish() {
                        //nothing to do
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        val minutesLeft = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        binding.timeToStart.text = String.format(startTimeStringFormat, minutesLeft)
                    }
                }
                timer?.start()
            } else {
                binding.timeToStart.text = String.format(startTimeStringFormat, 0)
            }
        } else {
            binding.timeToStart.text = ""
        }
    }

    private fun updateView() {
        checkArrows()
        startTimer()
    }

    /**
     * updateView is posted so it runs after the RecyclerView lays out the new items. Otherwise
     * findFirstVisibleItemPosition could still report the old state.
     */
    override fun addNotifications(notificationList: List<EntityNotification>) {
        adapter.addItems(notificationList)
        binding.recyclerNotifications.post {
            updateView()
        }
    }

    override fun onDestroy() {
        timer?.cancel()
    }

    override fun removeNotification(notification: EntityNotification) {
        // The empty check runs right after removal, before the posted refresh. An empty list is
        // reported even if the view is torn down before the post runs.
        adapter.removeItem(notification)
        checkNotificationsCount()
        binding.recyclerNotifications.post {
            updateView()
        }
    }

    companion object {
        /**
         * Countdown tick interval in milliseconds, 5000.
         */
        private val TIME_TO_START_UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(5)
    }
}
