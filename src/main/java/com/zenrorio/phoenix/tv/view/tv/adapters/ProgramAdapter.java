/*
 * Feeds a RecyclerView of TV guide rows from one mixed list, where EpgEvent entries become program
 * cards and Calendar entries become day header rows. Binding a card fills its time, progress,
 * title and poster. It then asks the app database for a saved reminder and sets the action buttons
 * from the answer. Card and button clicks pass a PlayEvent to the click listener, choosing live,
 * replay, reminder or content card from the program's start and end times; button clicks also send
 * an analytics event. updateCurrentMode switches every row between the inactive and active look,
 * and updateTimers either refreshes progress or removes expired events through the attached
 * RecyclerView.
 */
package com.zenrorio.phoenix.tv.view.tv.adapters;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.FirebaseHelper;
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.LeanbackMainActivity;
import com.zenrorio.phoenix.tv.utils.TimeTitleSpannableUtils;
import com.zenrorio.phoenix.tv.utils.TimeUtils;
import com.zenrorio.phoenix.tv.view.ActionTvButton;
import com.zenrorio.phoenix.tv.view.tv.decorators.item.ProgramItemViewDecorator;
import com.zenrorio.phoenix.tv.view.tv.decorators.item.ProgramItemViewDecorator.ViewHolder;
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnTvGridClickListener;
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnTvGridFocusChangeListener;
import com.zenrorio.phoenix.tv.view.tv.interfaces.PlayEvent;
import com.zenrorio.phoenix.tv.view.tv.interfaces.TvGridClass;
import com.zenrorio.phoenix.util.GlideApp;
import com.zenrorio.tricoloronline.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class ProgramAdapter extends RecyclerView.Adapter<ViewHolder> implements TvAdapter {
    public static final String TAG = "ProgramAdapter";
    /**
     * View type for any list entry that is an EpgEvent.
     */
    private final int TYPE_ITEM = 0;
    /**
     * View type for every other entry; binding casts such entries to Calendar, so the list may
     * hold only EpgEvent and Calendar objects.
     */
    private final int TYPE_DATE = 1;
    /**
     * Shared Glide options for posters: transformed resources cached on disk, center-cropped, high
     * priority, a date-background color while loading, and a default banner on error.
     */
    private final RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .centerCrop()
            .error(R.drawable.default_banner_320x180)
            .priority(Priority.HIGH)
            .placeholder(new ColorDrawable(ResourceHelper.getResources().getColor(R.color.tv_page_date_bg_color)));
    /**
     * Boxed flag set only through setChannelNotActive; the card click handler unboxes it, so it
     * has to be set before any card is clicked.
     */
    private Boolean channelNotActive;
    /**
     * Set on attach and cleared on detach; updateTimers posts removals through it.
     */
    private RecyclerView recyclerView;
    /**
     * The caller's own list, kept without copying, holding EpgEvent and Calendar entries in
     * display order; updateTimers removes entries from it directly.
     */
    private List<Object> epgEvents;
    /**
     * True selects the inactive look: start time in its own view, no poster request, and no
     * progress views made visible. Starts true and changes only through updateCurrentMode.
     */
    private boolean isNotActive;
    private final OnTvGridFocusChangeListener onTvGridFocusChangeListener;
    private final OnTvGridClickListener onTvGridClickListener;
    private ProgramItemViewDecorator programItemViewDecorator;


    /**
     * Keeps the given list itself, so removals by updateTimers are seen by the caller too; rows
     * start in the inactive look.
     */
    public ProgramAdapter(List<Object> epgEvents, OnTvGridFocusChangeListener onTvGridFocusChangeListener, OnTvGridClickListener onTvGridClickListener) {
        this.epgEvents = epgEvents;
        this.onTvGridFocusChangeListener = onTvGridFocusChangeListener;
        this.onTvGridClickListener = onTvGridClickListener;
        isNotActive = true;
        programItemViewDecorator = new ProgramItemViewDecorator();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        App.getLogger().d(TAG, "onCreateViewHolder: ");
        final ViewHolder holder;

        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_fragment_rv_program_item, parent, false);
            holder = (ViewHolder) programItemViewDecorator.getViewHolder(v);
            // Any focus change inside a card, gained or lost, reports the PROGRAMS grid section to
            // the focus listener.
            programItemViewDecorator.setOnFocusChangeListener(holder, (v1, hasFocus) -> {
                onTvGridFocusChangeListener.onFocusChange(TvGridClass.PROGRAMS);
            });

            // Passing the item view in the PlayEvent is the same form the card click uses for the
            // content card.
            holder.buttonMoreInfo.setOnClickListener(view -> {
                Log.d(TAG, "onCreateViewHolder: buttonMoreInfo.setOnClickListener");
                FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_MORE_PRESSED.getEvent());
                onTvGridClickListener.onClick(new PlayEvent(TvGridClass.PROGRAMS, holder.itemView, (EpgEvent) epgEvents.get(holder.getAdapterPosition())));
            });

            // The second button's meaning comes from the state updateButton gave it: replay for a
            // started program, set a reminder, or remove one.
            holder.buttonSecondAction.setOnClickListener(view -> {
                Log.d(TAG, "onCreateViewHolder: buttonSecondAction.setOnClickListener");
                ActionTvButton button = (ActionTvButton) view;
                EpgEvent epgEvent = (EpgEvent) epgEvents.get(holder.getAdapterPosition());
                switch (button.getActionState()) {
                    case REPLAY:
                        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_REPLAY_PRESSED.getEvent());
                        onTvGridClickListener.onClick(new PlayEvent(TvGridClass.PROGRAMS, true, epgEvent));
                        break;
                    case NOTIFICATION:
                        App.getLogger().d(TAG, "onCreateViewHolder: notification");
                        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_REMIND_PRESSED.getEvent());
                        // For NOTIFICATION events the boolean is false when setting a reminder and
                        // true when removing it.
                        onTvGridClickListener.onClick(new PlayEvent(TvGridClass.NOTIFICATION, false, epgEvent));
                        break;
                    case REMOVE_NOTIFICATION:
                        App.getLogger().d(TAG, "onCreateViewHolder: remove notification");
                        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_UNREMIND_PRESSED.getEvent());
                        onTvGridClickListener.onClick(new PlayEvent(TvGridClass.NOTIFICATION, true, epgEvent));
                        break;
                    default:
                        Log.e(TAG, "onCreateViewHolder: unknownEvent");
                        break;
                }
            });

            // Only the PLAY state acts here, and updateButton sets it only for programs that have
            // started.
            holder.buttonThirdAction.setOnClickListener(view -> {
                Log.d(TAG, "onCreateViewHolder: buttonThirdAction.setOnClickListener");
                ActionTvButton button = (ActionTvButton) view;
                EpgEvent epgEvent = (EpgEvent) epgEvents.get(holder.getAdapterPosition());

                switch (button.getActionState()) {
                    case PLAY:
                        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventPrograAction.TV_EPG_ACTIONS_LIVE_PRESSED.getEvent());
                        onTvGridClickListener.onClick(new PlayEvent(TvGridClass.PROGRAMS, epgEvent));
                        break;
                    default:
                        Log.e(TAG, "onCreateViewHolder: unknownEvent");
                        break;
                }
            });

            setClickListener(holder);
            holder.isDate = false;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_fragment_rv_program_item_date, parent, false);
            holder = (ViewHolder) programItemViewDecorator.getViewHolder(v);
            holder.isDate = true;
        }

        return holder;
    }


    /**
     * Chooses the PlayEvent from the program's times at click time. Example with now 12:00: a
     * program from 11:30 to 12:30 plays live, 10:00 to 11:00 goes the replay path with the true
     * flag, and 13:00 to 14:00 opens the content card with the item view. With no channel signal
     * and the activity flag on, the content card opens whatever the times.
     */
    private void setClickListener(final ViewHolder holder) {
        Log.d(TAG, "setClickListener: ");
        holder.itemContainer.setOnClickListener(view -> {
            EpgEvent epgEvent = (EpgEvent) epgEvents.get(holder.getAdapterPosition());
            if (channelNotActive && LeanbackMainActivity.OPEN_CONTENT_CARD_WHEN_SIGNAL_LOST) {
                onTvGridClickListener.onClick(new PlayEvent(TvGridClass.PROGRAMS, holder.itemView, epgEvent));
            } else if (epgEvent.getStartTime() <= System.currentTimeMillis()) {
                if (epgEvent.getEndTime() > System.currentTimeMillis()) {
                    onTvGridClickListener.onClick(new PlayEvent(TvGridClass.PROGRAMS, epgEvent));
                } else {
                    onTvGridClickListener.onClick(new PlayEvent(TvGridClass.PROGRAMS, true, epgEvent));
                }
            } else
                onTvGridClickListener.onClick(new PlayEvent(TvGridClass.PROGRAMS, holder.itemView, epgEvent));
        });
    }

    @Override
    public int getItemViewType(int position) {
        return epgEvents.get(position) instanceof EpgEvent ?
                TYPE_ITEM : TYPE_DATE;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: ");
        if (getItemViewType(position) == TYPE_ITEM) {
            final EpgEvent event = (EpgEvent) epgEvents.get(position);
            if (LeanbackMainActivity.currentMode == LeanbackMainActivity.Mode.type.DEBUG) {
                // Rewrites the bound event's times before they are displayed.
                initTestData(position);
            }
            setTime(event, holder);
            setTitle(event, holder);
            setTimer(event, holder);
            setImage(event, holder);

            updateButton(event,holder);

            programItemViewDecorator.setActiveMode(holder, isNotActive);
            if (holder.itemContainer.findFocus() == null && holder.btnContainer.findFocus() == null && !holder.isSelected()) {
                holder.hideAdditionalData();
            }
        } else {
            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarItem = (Calendar) epgEvents.get(position);
            // The day after today gets the tomorrow pattern. For example, today
            // on day 100 and the item on day 101 shows "tomorrow", day and month. Other dates show
            // day, month and weekday.
            Calendar calendarTomorrow = (Calendar) calendarNow.clone();
            calendarTomorrow.add(Calendar.DAY_OF_YEAR, 1);
            // Comparing the year as well matters at a year end, where tomorrow's DAY_OF_YEAR is 1
            // of the next year.
            if (calendarItem.get(Calendar.YEAR) == calendarTomorrow.get(Calendar.YEAR)
                    && calendarItem.get(Calendar.DAY_OF_YEAR) == calendarTomorrow.get(Calendar.DAY_OF_YEAR)) {
                holder.dateItemText.setText(String.format(ResourceHelper.getString(R.string.tv_page_date_item_pattern_tomorrow), ResourceHelper.getString(R.string.tomorrow), calendarItem.get(Calendar.DAY_OF_MONTH),
                        calendarItem.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())));
            } else {
                holder.dateItemText.setText(String.format(ResourceHelper.getString(R.string.tv_page_date_item_pattern), calendarItem.get(Calendar.DAY_OF_MONTH),
                        calendarItem.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), calendarItem.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
            }
        }
    }

    @SuppressLint("CheckResult")
    private void updateButton(EpgEvent event,ViewHolder holder) {
        // Taken once before the lookup, so both callbacks judge the program against binding time,
        // not callback time.
        long currentTime = System.currentTimeMillis();

        App.appDatabase.getNotification(event.getStartTime().toString(), event.getServiceId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((notification) -> {
            // Skips the update when the holder has no position or now shows a different event
            // object, so a recycled holder keeps its own buttons.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION || epgEvents.get(holder.getAdapterPosition()) != event) return;
            holder.buttonSecondAction.setActionState(ActionTvButton.BUTTON_ACTION.REMOVE_NOTIFICATION);
            // With the third button gone, pointing focus-down at itself keeps D-pad down on the
            // remove button.
            holder.buttonSecondAction.setNextFocusDownId(holder.buttonSecondAction.getId());
            holder.buttonThirdAction.setVisibility(View.GONE);
        }, throwable -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION || epgEvents.get(holder.getAdapterPosition()) != event) return;
            // Started programs get replay and live play buttons; future ones get only the reminder
            // button. The icon is the replay one while the program is still running and the play
            // arrow once it has ended.
            if (event.getStartTime() < currentTime) {
                holder.buttonSecondAction.setActionState(ActionTvButton.BUTTON_ACTION.REPLAY);
                holder.buttonThirdAction.setActionState(ActionTvButton.BUTTON_ACTION.PLAY);
                holder.buttonSecondAction.setNextFocusDownId(holder.buttonThirdAction.getId());
                holder.buttonThirdAction.setVisibility(View.VISIBLE);
                holder.actionType.setVisibility(View.VISIBLE);

                if(event.getEndTime() > currentTime){
                    holder.actionType.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_replay_24_px));
                }else {
                    holder.actionType.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_play_arrow_24_px));
                }
            } else {
                holder.buttonSecondAction.setActionState(ActionTvButton.BUTTON_ACTION.NOTIFICATION);
                holder.buttonSecondAction.setNextFocusDownId(holder.buttonSecondAction.getId());
                holder.buttonThirdAction.setVisibility(View.GONE);
                holder.actionType.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only programs that have started go through updateTimers, which can also drop the event once
     * its expire date passes.
     */
    private void setTimer(EpgEvent event, ViewHolder holder) {
        if (System.currentTimeMillis() >= event.getStartTime())
            updateTimers(holder);
    }

    /**
     * Rewrites the event into a 10-second slot right after the previous entry, or starting now at
     * position 0. Example: entry 0 spans now T to T+10000, and entry 1 spans T+10000 to T+20000.
     * The previous entry is cast to EpgEvent, so it must be one, and the shared event objects are
     * changed in place.
     */
    void initTestData(int position) {
        Log.d(TAG, "initTestData: ");
        final EpgEvent oldEvent = (EpgEvent) epgEvents.get(position == 0 ? position : position - 1);
        final EpgEvent event = (EpgEvent) epgEvents.get(position);
        int duration = 10000;
        if (position != 0)
            event.setStartTime(oldEvent.getStartTime() + duration);
        else
            event.setStartTime(System.currentTimeMillis());
        event.setEndTime(event.getStartTime() + duration);
    }

    /**
     * Posters are requested only in the active look; in the inactive look no load is started and
     * the image view is left as it is.
     */
    private void setImage(EpgEvent event, ViewHolder holder) {
        if (!isNotActive) {
            GlideApp.with(App.Companion.getContext())
                    .load(event.getPosterUrl())
                    .apply(options)
                    .into(holder.programImage);
        }
    }

    /**
     * The inactive look shows the plain name with the start time in its own view. The active look
     * embeds the start time in the title, yellow once the program has started and white otherwise,
     * and hides the time view. The time view's color also follows whether the program has started.
     */
    private void setTitle(EpgEvent event, ViewHolder holder) {
        boolean flag = event.getStartTime() < System.currentTimeMillis();
        holder.programName.setText(isNotActive ? event.getName() :
                flag ? TimeTitleSpannableUtils.addYellowSpannableTimeToTitle(event.getName(),
                        TimeUtils.INSTANCE.formatDateMilis(null, event.getStartTime()))
                        : TimeTitleSpannableUtils.addDefaultWhiteSpannableTimeToTitle(event.getName(),
                        TimeUtils.INSTANCE.formatDateMilis(null, event.getStartTime())));
        holder.programStartTime.setVisibility(isNotActive ? View.VISIBLE : View.GONE);
        holder.programStartTime.setText(TimeUtils.INSTANCE.formatDateMilis(null, event.getStartTime()));
        holder.programStartTime.setTextColor(flag
                ? ResourceHelper.getResources().getColor(R.color.focused) : ResourceHelper.getResources().getColor(R.color.default_white_color));
    }

    /**
     * Progress is in milliseconds cast to int. Example: start 12:00, end 13:00, now 12:15 gives
     * max 3,600,000 and progress 900,000.
     */
    private void setTime(EpgEvent event, ViewHolder holder) {
        long currentTimeMillis = System.currentTimeMillis();
        long eventStartTime = event.getStartTime();
        long eventEndTime = event.getEndTime();
        int currentTime = (int) (currentTimeMillis - eventStartTime);
        int max = (int) (eventEndTime - eventStartTime);
        // Outside the running window the bar is hidden and only the label is updated. At now 11:00
        // the elapsed time passed is -3,600,000. At now 14:00 it is 7,200,000, which is at least
        // max, so -1 is passed.
        if (currentTimeMillis < eventStartTime || eventEndTime <= currentTimeMillis) {
            holder.progressBar.setVisibility(View.GONE);
            // This step only makes the label visible in the active look; nothing here hides it.
            if (!isNotActive) {
                holder.progresBarTime.setVisibility(View.VISIBLE);
            }
            holder.progresBarTime.setText(TimeUtils.INSTANCE.formatDateMilisPastLeftUTC(max, currentTime >= max ? -1L : currentTime));
        } else {
            if (!isNotActive) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            holder.progressBar.setMax(max);
            holder.progressBar.setProgress(currentTime);
            holder.progresBarTime.setText(TimeUtils.INSTANCE.formatDateMilisPastLeftUTC(max, currentTime));
        }
        holder.programDescription.setText(String.format("%s", event.getDescription()));
    }

    /**
     * Rebinds every row so titles, posters and progress views follow the new look.
     */
    public void updateCurrentMode(boolean isNotActive) {
        App.getLogger().d(TAG, "updateCurrentMode is not active " + isNotActive);
        this.isNotActive = isNotActive;
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        // Paired with the removal on detach, so the holder's global focus listener is registered
        // only while the view is attached.
        holder.addOnGlobalFocusChangeListener();
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        holder.removeOnGlobalFocusChangeListener();
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears selection so a reused holder is not bound as selected, which would keep its extra
        // data shown.
        holder.setSelected(false);
    }

    /**
     * Once the clock reaches the event's expire date, removal is posted to run later on the
     * RecyclerView; before that, only time, progress and description are redrawn.
     */
    void updateTimers(ViewHolder holder) {
        Log.d(TAG, "updateTimers: ");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            final EpgEvent event = (EpgEvent) epgEvents.get(holder.getAdapterPosition());
            if (calendar.getTimeInMillis() >= event.getExpireDate()) {
                recyclerView.post(() -> {
                    // The index is looked up again inside the post because the list can change
                    // before it runs; an event that is already gone is skipped.
                    int position = epgEvents.indexOf(event);
                    if (position == -1) return;
                    epgEvents.remove(event);
                    // After the event is removed, the entry that followed it sits at the same
                    // index. If that entry is a date header it goes too, and both rows are
                    // reported as one range of two. Example: [event A, Calendar, event B] with A
                    // expiring becomes [event B], and rows 0 to 1 are removed.
                    int datePosition = position;
                    // The bound check covers an expired event that was the last entry.
                    if (datePosition < getItemCount() && getItemViewType(datePosition) == TYPE_DATE) {
                        epgEvents.remove(datePosition);
                        notifyItemRangeRemoved(position, 2);
                    } else
                        notifyItemRemoved(position);
                });
            } else {
                setTime(event, holder);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Needed by updateTimers, which posts removals through it.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return epgEvents.size();
    }

    /**
     * Read on every card click to decide whether to open the content card.
     */
    public void setChannelNotActive(Boolean noSignal) {
        channelNotActive = noSignal;
    }

    /**
     * Returns the list index, counting date headers, of the first EpgEvent whose start time equals
     * the given one. When nothing matches it returns 0, the same as a match at index 0.
     */
    public int getProgramPosition(EpgEvent epgEvent) {
        Log.d(TAG, "getProgramPosition: ");
        long pStartTime = epgEvent.getStartTime();

        int pos = 0;
        for (Object o : epgEvents) {
            if (o instanceof EpgEvent) {
                if (((EpgEvent) o).getStartTime() == pStartTime) {
                    pos = epgEvents.indexOf(o);
                    break;
                }
            }
        }
        App.getLogger().d(TAG, "getProgramPosition: " + pos);
        return pos;
    }

    /**
     * Index of the first program running now, with both time comparisons strict. Returns 0 when
     * none is running, for example in a gap between programs or with an empty list.
     */
    public int getCurrentProgramPosition() {
        Log.d(TAG, "getCurrentProgramPosition: ");
        long currentTime = System.currentTimeMillis();

        int pos = 0;
        for (Object o : epgEvents) {
            if (o instanceof EpgEvent) {
                EpgEvent program = (EpgEvent) o;
                if (program.getStartTime() < currentTime && program.getEndTime() > currentTime) {
                    pos = epgEvents.indexOf(o);
                    break;
                }
            }
        }
        return pos;
    }
}
