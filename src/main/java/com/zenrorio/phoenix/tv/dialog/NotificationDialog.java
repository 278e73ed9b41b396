/*
 * Shows a reminder dialog for an upcoming program and keeps a countdown to its start current while
 * the dialog is visible. The caller sets the title, start time, service id and listener, then
 * calls setView, which looks up the layout's views and fills the buttons, countdown and title
 * once. Between onStart and onStop, a subscription to IntervalUpdateUtils re-runs the countdown on
 * each update, and onStop disposes it. The watch button dismisses the dialog and passes the
 * channel found for the service id to the listener; skip cancels the dialog. The setters must run
 * before setView, because setView reads those fields at once.
 */
package com.zenrorio.phoenix.tv.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils;
import com.zenrorio.phoenix.tv.utils.TimeTitleSpannableUtils;
import com.zenrorio.phoenix.tv.utils.TimeUtils;
import com.zenrorio.tricoloronline.R;

import io.reactivex.disposables.Disposable;

@SuppressLint("NewApi")
public class NotificationDialog extends AlertDialog {

    public static final String TAG = "NotificationDialog";

    public static final String CHANNEL = "CHANNEL";
    /**
     * Pattern handed to TimeUtils.formatDateMilisUTC when the remaining milliseconds are turned
     * into the value shown in the countdown text.
     */
    private String timePattern = "m";
    /**
     * Built once per instance from two string resources, with a single %s slot between them that
     * setTimeBeforeStart fills on every refresh.
     */
    private String stringFormat = ResourceHelper.getString(R.string.notification_dialog_title) + " %s " + ResourceHelper.getString(R.string.msg_minutes_short);

    private ViewHolder viewHolder;

    private Disposable timeBeforeStartDisposable;

    private OnPositiveEventListener onPositiveEventListener;

    private String programTitle;

    private long programStartTime;

    private String programServiceId;

    public NotificationDialog(@NonNull Context context) {
        super(context);
    }

    private void setNegativeButton() {
        viewHolder.negativeButton.setText(ResourceHelper.getString(R.string.action_skip));
        // cancel() runs any registered cancel listener and then closes the dialog, so skip is
        // reported differently from the dismiss() used by the watch button.
        viewHolder.negativeButton.setOnClickListener(v1 -> cancel());
    }

    private void setPositiveButton() {
        viewHolder.positiveButton.setText(ResourceHelper.getString(R.string.action_watch));
        viewHolder.positiveButton.setOnClickListener(v1 -> {
            // The dialog closes first, then the listener gets whatever the channels provider
            // returns for programServiceId; a listener must already be registered by the time
            // watch is pressed.
            dismiss();
            onPositiveEventListener.onEvent(App.getInstance().getChannelsProvider().getChannel(programServiceId));
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new subscription is made on each start, and its Disposable is kept so that onStop can
        // end it; each tick re-runs setTimeBeforeStart, which relies on viewHolder having been
        // built by setView.
        timeBeforeStartDisposable = IntervalUpdateUtils.getInstance().addUpdateListener((state) -> setTimeBeforeStart());
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Covers a stop with no live subscription, such as one that has already been disposed.
        if (timeBeforeStartDisposable != null && !timeBeforeStartDisposable.isDisposed()) {
            timeBeforeStartDisposable.dispose();
        }
    }

    public void setOnPositiveEventListener(OnPositiveEventListener onPositiveEventListener) {
        this.onPositiveEventListener = onPositiveEventListener;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // The holder must exist before the steps below, because all four of them write into its
        // views.
        viewHolder = new ViewHolder(view);
        setPositiveButton();
        setNegativeButton();
        setTimeBeforeStart();
        setNotifyTitle();
    }

    private void setNotifyTitle() {
        // The start time is formatted by TimeUtils with a null pattern, and
        // TimeTitleSpannableUtils combines it with programTitle to make the displayed title.
        String time = TimeUtils.INSTANCE.formatDateMilis(null, programStartTime);
        viewHolder.title.setText(TimeTitleSpannableUtils.addYellowSpannableTimeToTitle(programTitle, time));
    }

    private void setTimeBeforeStart() {
        // Negative or zero once the program has started; for example, a start 5 minutes away gives
        // left = 300000.
        long left = programStartTime - System.currentTimeMillis();
        // Declared as Object so that %s can take either the Integer 0 or the formatted String.
        Object leftStr = 0;
        if (left > 0) {
            leftStr = TimeUtils.INSTANCE.formatDateMilisUTC(timePattern, left);
        }
        // When left <= 0, the text shows "0" in the minutes slot instead of a formatted duration.
        viewHolder.timeBeforeStart.setText(String.format(stringFormat,
                leftStr
                ));
    }


    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setProgramStartTime(long programStartTime) {
        this.programStartTime = programStartTime;
    }

    public void setProgramServiceId(String programServiceId) {
        this.programServiceId = programServiceId;
    }

    public interface OnPositiveEventListener {
        void onEvent(Channel channel);
    }

    /**
     * Resolves the dialog's views by id once from the layout passed to setView; that layout must
     * contain every id used here.
     */
    class ViewHolder {
        private final Button positiveButton;
        private final Button negativeButton;
        private final TextView timeBeforeStart;
        private final TextView title;

        ViewHolder(View view) {
            positiveButton = (Button) view.findViewById(R.id.btn_watch);
            // The watch icon is put at the start side of the button, with bounds already set by
            // getLeftDrawable.
            positiveButton.setCompoundDrawablesRelativeWithIntrinsicBounds(getLeftDrawable(R.drawable.ic_btn_watch), null, null, null);


            negativeButton = (Button) view.findViewById(R.id.btn_cancel);

            timeBeforeStart = (TextView) view.findViewById(R.id.time_to_start);
            // The title id comes from the androidx.core resources, not from the app's own R class.
            title = (TextView) view.findViewById(androidx.core.R.id.title);
        }

        @SuppressLint("NewApi")
        private Drawable getLeftDrawable(int drawableId) {
            // Sets the bounds to the drawable's intrinsic size so that it draws at its natural
            // dimensions.
            Drawable drawable = ResourceHelper.getDrawable(drawableId);
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    }


}
