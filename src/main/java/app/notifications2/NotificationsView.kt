/*
 * Drives a horizontal list of notifications with Play and Info buttons, two arrow indicators and a
 * countdown text. The caller supplies items through setNotifications and addNotification. Each of
 * these posts refresh(), so the arrows and countdown are computed after the RecyclerView lays out,
 * and refresh also runs whenever scrolling settles. The current item is the first visible position
 * reported by the layout manager. Play and Info emit that item to their streams, and emptySource
 * fires when the adapter has no items. onDestroy stops the running CountDownTimer.
 */
package app.notifications2

import com.zenrorio.R
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.util.architecture.SingleLiveEvent
import app.ui.binding.ButtonsListBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.database.models.EntityNotification
import java.util.concurrent.TimeUnit

class NotificationsView(
    private val inflater: LayoutInflater,
) : NotificationsDialogView {

    val binding = ButtonsListBinding.inflate(inflater)

    private val adapter: NotificationsAdapter = NotificationsAdapter()

    private val playSource = MutableLiveData<EntityNotification>()
    private val infoSource = MutableLiveData<EntityNotification>()
    /**
     * Empty signals use a SingleLiveEvent, while play and info are plain MutableLiveData that hand
     * their last value to new observers.
     */
    private val emptySource: MutableLiveData<Unit> = SingleLiveEvent()

    override fun getPlayEvents(): LiveData<EntityNotification> = playSource
    override fun getInfoEvents(): LiveData<EntityNotification> = infoSource
    override fun getEmptyEvents(): LiveData<Unit> = emptySource

    private val root: View = binding.root
    private val layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)

    private val arrowViews: List<ImageView> = listOf(
        binding.firstImage,
        binding.secondImage
    )
    private var countdownTimer: CountDownTimer? = null
    /**
     * Built once; the middle %s receives the minute count, so 3 produces the wait text, then 3,
     * then the minutes text.
     */
    private val formatTemplate = root.context.getString(R.string.wait) + " %s " +
            root.context.getString(R.string.minutes_before_channel_start)


    override fun getView(): View = root
    /**
     * Returns RecyclerView.NO_POSITION (-1) when nothing is visible, and getOrNull then makes
     * currentNotification null.
     */
    private val currentPosition: Int get() = layoutManager.findFirstVisibleItemPosition()
    private val currentNotification: EntityNotification? get() = adapter.getItems().getOrNull(currentPosition)


    init {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
        binding.secondButton.setOnClickListener { emitPlay() }
        binding.firstButton.setOnClickListener { emitInfo() }

        bindFocusListeners()

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refresh()
                }
            }
        })
    }

    private fun setArrowsSelected(selected: Boolean) {
        arrowViews.forEach { imageView ->
            imageView.isSelected = selected
        }
    }

    private fun bindFocusListeners() {
        binding.secondButton.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setArrowsSelected(false)
            }
        }

        binding.firstButton.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setArrowsSelected(false)
            }
        }

        // Focus that lands on the list itself is passed on to the child at the current position,
        // and the arrows are marked selected; focus on either button clears that selection.
        binding.recyclerView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val layoutManager = binding.recyclerView.layoutManager
                val targetView = layoutManager?.findViewByPosition(currentPosition)
                targetView?.requestFocus()
                setArrowsSelected(hasFocus)
            }
        }
    }

    private fun setViewsEnabled(views: List<View>, enabled: Boolean) {
        views.forEach { v ->
            v.setVisible(enabled)
        }
    }

    // Shows the minutes left until the current notification starts.
    private fun updateCountdown() {
        // The previous timer is cancelled first, so only one timer writes to emptyText at a time.
        countdownTimer?.cancel()
        val notification = currentNotification
        if (notification != null) {
            val diff = notification.startTime - System.currentTimeMillis()
            // For example, a start 125,000 ms away gives a 125 s timer ticking every 5 s; the
            // first tick shows 2 minutes because toMinutes rounds down, and the text reaches 0
            // once under 60 s remain.
            if (diff >= TimeUnit.MINUTES.toMillis(1)) {
                val delay = autoScrollDelayMillis
                countdownTimer = object : CountDownTimer(diff, delay) {

                    override fun onTick(millisUntilFinished: Long) {
                        binding.emptyText.text = String.format(
                            formatTemplate,
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        )
                    }

                    override fun onFinish() {
                    }
                }.start()
            } else {
                // A start less than a minute away, or already past, shows 0 with no timer running.
                binding.emptyText.text = String.format(formatTemplate, 0)
            }
        } else {
            // With no current item the text is cleared.
            binding.emptyText.text = ""
        }
    }

    private fun refresh() {
        updateArrowVisibility()
        updateCountdown()
    }

    private fun updateArrowVisibility() {
        val enabledViews = arrayListOf<View>()
        val disabledViews = arrayListOf<View>()
        // With one item both arrows are hidden. At position 0 only firstImage is hidden, at the
        // last position only secondImage is hidden, and otherwise both are shown.
        when {
            adapter.itemCount == 1 -> {
                disabledViews.addAll(arrowViews)
            }
            currentPosition == 0 -> {
                disabledViews.add(binding.firstImage)
                enabledViews.add(binding.secondImage)
            }
            currentPosition == adapter.itemCount - 1 -> {
                disabledViews.add(binding.secondImage)
                enabledViews.add(binding.firstImage)
            }
            else -> {
                enabledViews.addAll(arrowViews)
            }
        }

        setViewsEnabled(disabledViews, false)
        setViewsEnabled(enabledViews, true)
    }

    private fun notifyIfEmpty() {
        if (adapter.itemCount == 0)
            emptySource.value = Unit
    }

    private fun emitInfo() {
        currentNotification?.let {
            infoSource.value = it
        }
    }

    private fun emitPlay() {
        currentNotification?.let {
            playSource.value = it
        }
    }

    override fun addNotification(notification: EntityNotification) {
        adapter.removeItem(notification)
        notifyIfEmpty()
        // Posting defers refresh until the list change has been laid out, so currentPosition
        // reflects the new items.
        binding.recyclerView.post {
            refresh()
        }
    }

    override fun setNotifications(notificationList: List<EntityNotification>) {
        adapter.addItems(notificationList)
        binding.recyclerView.post {
            refresh()
        }
    }

    override fun onDestroy() {
        countdownTimer?.cancel()
    }

    companion object {

        /**
         * Serves as the countdown tick interval, so the minute text updates every 5 seconds.
         */
        private val autoScrollDelayMillis: Long = TimeUnit.SECONDS.toMillis(5)

    }

}
