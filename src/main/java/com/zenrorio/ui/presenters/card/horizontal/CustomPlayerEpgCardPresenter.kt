/*
 * Binds an EPG event to a program card: the poster and title, a start-time line coloured by
 * whether the event has begun, and a progress bar with a formatted passed/left string while the
 * event is on air. bindViewHolder runs these steps in order and passes the same event as a
 * TimeProgressItem to the timeline and text helpers. The timeline text is built off the main
 * thread. The resulting Disposable is kept as a view tag, so each rebind of a recycled card first
 * disposes the previous job before starting a new one.
 */
package com.zenrorio.ui.presenters.card.horizontal

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.zenrorio.R
import com.zenrorio.common.model.TimeProgressItem
import com.zenrorio.feature.tvguide.mapping.ProgramToFormatedStartTimeStringImpl
import com.zenrorio.tools.helpers.mapping.TimeUtils
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.custom.ProgramImageCardViewRemaster
import com.zenrorio.ui.presenters.card.base.HorizontalCardPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CustomPlayerEpgCardPresenter : HorizontalCardPresenter<EpgEvent>() {
    private fun setContentText(
        contentTextView: TextView,
        item: TimeProgressItem
    ) {
        contentTextView.visibility = View.VISIBLE
        contentTextView.text = ProgramToFormatedStartTimeStringImpl.invoke(item)
        // Any event that has already started, including one that has ended, gets the focused
        // colour; only events still in the future get lighten100.
        contentTextView.setTextColor(
            ColorStateHelperUtil.getColorStateListNotActivecolorRes(
                if (item.startTime < System.currentTimeMillis()) {
                    R.color.focused
                } else {
                    R.color.lighten100
                }
            )
        )
    }

    companion object {
        val TAG = "CustomPlayerEpgCardPresenter"
    }

    private fun setTextData(
        view: ProgramImageCardViewRemaster,
        item: EpgEvent
    ) {
        view.titleText = item.name
    }

    // The timeline is shown only while the event is currently running
    private fun setTimeProgress(
        contentTv: ViewGroup,
        item: TimeProgressItem
    ) {
        (contentTv.getTag(R.id.pb_timeline) as? Disposable)?.dispose()
        val currentTime = System.currentTimeMillis()
        // The boundaries count as running: an event whose start or end equals the current time
        // still shows the timeline.
        if (currentTime > item.endTime || item.startTime > currentTime) {
            contentTv.visibility = View.GONE
            return
        }
        contentTv.visibility = View.VISIBLE
        // Both values are milliseconds; for example start 10:00, end 11:00 and now 10:15 give
        // 900000 passed of 3600000, a quarter-filled bar.
        updateTimeLineProgress(
            contentTv,
            (System.currentTimeMillis() - item.startTime).toInt(),
            (item.endTime - item.startTime).toInt()
        )
    }

    private fun updateTimeLineProgress(timeLineView: ViewGroup, timePassed: Int, allTime: Int) {
        // Only the string formatting runs on the computation scheduler; the bar and label are set
        // on the main thread once it completes, and errors are only logged.
        val job = Observable.fromCallable {
            TimeUtils.formatDateMillisPastLeftUTC(
                allTime.toLong(),
                timePassed.toLong()
            )
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { timeProgressString ->
                    timeLineView.findViewById<ProgressBar>(R.id.pb_timeline)?.max = allTime
                    timeLineView.findViewById<ProgressBar>(R.id.pb_timeline)?.progress = timePassed
                    timeLineView.findViewById<TextView>(R.id.tv_time_progress)?.text =
                        timeProgressString
                },
                { error ->
                    Log.e(TAG, "updateTimeLineProgress: ${error.message}")
                }
            )
        // Stored under the pb_timeline key so that setTimeProgress can find and dispose this
        // subscription on the next bind of the same view.
        timeLineView.setTag(R.id.pb_timeline, job)
    }

    override fun bindViewHolder(
        viewHolder: Presenter.ViewHolder,
        item: EpgEvent
    ) {
        (viewHolder.view as ProgramImageCardViewRemaster).run {
            setImage(mainImageView, item.posterUrl)
            setTextData(this, item)
            setTimeProgress(timeLineView, item as TimeProgressItem)
            setContentText(contentTextView, item)
        }
    }

    override fun getLayoutView(
        context: Context,
        parent: ViewGroup
    ): ImageCardView {
        return ProgramImageCardViewRemaster(parent.context, cardViewWidth)
    }
}
