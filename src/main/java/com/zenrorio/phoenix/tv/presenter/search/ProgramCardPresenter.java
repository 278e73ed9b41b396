/*
 * Binds EpgEvent items to search-result cards: the title and timeline, a poster loaded with Glide,
 * an active state based on the channel found by service id, and optionally the channel name. The
 * timeline is shown when isTimeLineEnabled is set or the event is on air now. Progress is measured
 * in milliseconds from the event's start. Unbinding restores full opacity and clears the image
 * request.
 */
package com.zenrorio.phoenix.tv.presenter.search;

import android.graphics.drawable.ColorDrawable;
import androidx.leanback.widget.Presenter;
import android.view.View;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.presenter.recommendation.AbstractCardPresenter;
import com.zenrorio.phoenix.util.GlideApp;
import com.zenrorio.tricoloronline.R;

public class ProgramCardPresenter extends AbstractCardPresenter {
    public static final String TAG = "ProgramCardPresenter";
    /**
     * Shared by every bind: a solid color placeholder while loading, a default banner on error,
     * high priority and center cropping.
     */
    private final RequestOptions options = new RequestOptions()
            .placeholder(new ColorDrawable(ResourceHelper.getResources().getColor(R.color.tv_card_description_background_focused_color)))
            .error(R.drawable.default_banner_320x180)
            .priority(Priority.HIGH)
            .centerCrop();

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder cardViewHolder = (ViewHolder) viewHolder;
        EpgEvent program = ((EpgEvent) item);
        // This lookup by service id feeds only setActiveState; the channel-name label resolves its
        // channel separately.
        Channel channel = App.getInstance().getChannelsProvider().getChannel(program.getServiceId());
        setData(cardViewHolder, item);
        setImage(cardViewHolder, item);
        setActiveState(viewHolder, isLostMainSignalOnlyOtt(), channel);
        setChannelName(cardViewHolder, program);
    }

    private void setChannelName(ViewHolder cardViewHolder, EpgEvent program) {
        if (program != null) {
            // When names are hidden, the label is left untouched, so a recycled card keeps its
            // previous label state.
            if (isChannelNameVisible) {
                // The channel ID is mapped to a service id first. If nothing resolves, the label
                // is still made visible but its text is cleared.
                Channel channel = App.getInstance().getChannelsProvider().getChannel(
                        App.getInstance().getChannelsProvider().getChannelServiceIdByMdsId(program.getChannelID())
                );
                cardViewHolder.getCardChannelName().setVisibility(View.VISIBLE);
                if (channel != null && channel.getName() != null) {
                    cardViewHolder.getCardChannelName().setText(channel.getName());
                } else {
                    cardViewHolder.getCardChannelName().setText("");
                }
            }
        }
    }

    /**
     * When true, the timeline is shown for every later bind, including events that are not on air.
     */
    public void setIsTimeEnabled(boolean isEnabled) {
        this.isTimeLineEnabled = isEnabled;
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder cardViewHolder = (ViewHolder) viewHolder;
        cardViewHolder.view.setAlpha(1f);
        // Clearing the target cancels any pending load, so a recycled card cannot receive a stale
        // poster.
        GlideApp.with(App.Companion.getContext()).clear(cardViewHolder.getMainImage());
    }

    @Override
    protected void setImage(ViewHolder cardViewHolder, Object item) {
        String url = ((EpgEvent) item).getPosterUrl();

        App.getLogger().d(TAG, "setImage: " + url);
        GlideApp.with(App.Companion.getContext())
                .load(url)
                .apply(options)
                .into(cardViewHolder.getMainImage());
    }

    @Override
    public void setData(ViewHolder cardViewHolder, Object item) {
        EpgEvent program = (EpgEvent) item;
        long now = System.currentTimeMillis();
        // Example: start=1000, end=5000, now=3000 passes the on-air test, so the timeline is
        // shown; now=6000 with the flag off takes the else branch.
        if (isTimeLineEnabled || (program.getStartTime() < now && now < program.getEndTime())) {
            if (program != null) {
                setTitle(cardViewHolder, program);
                // Visibility is set only when the frame is hidden, and the info field is shown
                // along with it.
                if (cardViewHolder.getTimlineFrame().getVisibility() != View.VISIBLE) {
                    cardViewHolder.getInfoField().setVisibility(View.VISIBLE);
                    cardViewHolder.getTimlineFrame().setVisibility(View.VISIBLE);
                }
                setTimeProgress(cardViewHolder, program);
            }
        } else {
            // INVISIBLE keeps the frame's layout space, so cards keep the same height whether or
            // not the timeline shows.
            cardViewHolder.getTimlineFrame().setVisibility(View.INVISIBLE);
            cardViewHolder.setTitle(program.getName());
        }
    }

    @Override
    protected void setTimeProgress(ViewHolder holder, EpgEvent epgEvent) {
        long now = System.currentTimeMillis();

        // An ongoing event gets elapsed over duration: start=0, end=3600000, now=900000 gives
        // 900000 of 3600000, a quarter full.
        if (epgEvent.getEndTime() > now) {
            updateTimeLineProgress(holder, (int) (System.currentTimeMillis() - epgEvent.getStartTime()),
                                  (int) (epgEvent.getEndTime() - epgEvent.getStartTime()));
        } else {
            // An ended event gets progress equal to its duration, so the bar reads full.
            updateTimeLineProgress(holder, (int) (epgEvent.getEndTime() - epgEvent.getStartTime()),
                                  (int) (epgEvent.getEndTime() - epgEvent.getStartTime()));
        }
    }
}
