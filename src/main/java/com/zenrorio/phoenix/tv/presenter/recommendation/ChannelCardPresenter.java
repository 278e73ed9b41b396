/*
 * Shows a Channel as a card with its banner image and, when the timeline is enabled, the current
 * EPG event's title and progress. Binding sets the item, starts an EPG subscription, loads the
 * image through Glide and applies the active state. Unbinding resets alpha, clears the image
 * request and passes the subscription to DisposableManager.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

import android.graphics.drawable.ColorDrawable;
import androidx.leanback.widget.Presenter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.util.DisposableManager;
import com.zenrorio.phoenix.util.GlideApp;
import com.zenrorio.tricoloronline.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChannelCardPresenter extends AbstractCardPresenter{
    private static final String TAG = ChannelCardPresenter.class.getSimpleName();
    private View.OnClickListener listener = null;
    /**
     * The placeholder is a plain color, the error image is the default banner, and the size is
     * fixed to the card dimensions from the base presenter.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(new ColorDrawable(ResourceHelper.getResources().getColor(R.color.tv_page_date_bg_color)))
            .error(R.drawable.default_banner_320x180)
            .override(cardViewWidth, cardViewHeight);

    public ChannelCardPresenter() {
    }

    public ChannelCardPresenter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder holder = super.onCreateViewHolder(parent);
        // The constructor's listener, which may be null, is attached to every new card.
        setOnClickListener(holder, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        Channel channel = (Channel) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.setItem(item);
        setData(holder, item);
        setImage(holder, item);

        // The active state depends on isLostMainSignalOnlyOtt for this item together with the
        // channel itself.
        setActiveState(viewHolder, isLostMainSignalOnlyOtt(item), channel);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Alpha is reset because recycled cards may have been dimmed by the active-state logic.
        holder.view.setAlpha(1);

        GlideApp
                .with(App.Companion.getContext())
                .clear(holder.getMainImage());
        DisposableManager.deleteOnDestroy(holder.updateDataDisposable);
    }

    @Override
    protected void setImage(ViewHolder holder, Object object) {
        Channel channel = (Channel) object;
        GlideApp
                .with(App.Companion.getContext())
                .load(channel.getBannerUrl())
                .apply(options)
                .into(holder.getMainImage());
    }

    @Override
    public void setData(ViewHolder holder, Object object) {
        Channel channel = (Channel) object;
        // The current-event result is delivered on the main thread, and its disposable is stored
        // on the holder so unbind can release it.
        holder.updateDataDisposable = App.getInstance().getEpgProvider()
                .getCurrentEventObservable(channel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event, e) -> {
                    if (e != null) {
                        Log.e(TAG, "setData: e: " + e.getMessage());
                        // On error the card falls back to the channel name, hides the timeline and
                        // sets the progress to zero.
                        holder.setTitle(channel.getName());
                        holder.getTimlineFrame().setVisibility(View.INVISIBLE);
                        updateTimeLineProgress(holder, 0, 0);
                    }
                    // Title and timeline are shown only when an event arrives and timelines are
                    // enabled; otherwise the card is left as it is.
                    if(event != null && isTimeLineEnabled) {
                        setTitle(holder, event);
                        holder.getInfoField().setVisibility(View.VISIBLE);
                        holder.getTimlineFrame().setVisibility(View.VISIBLE);
                        setTimeProgress(holder, event);
                    }
                });

        DisposableManager.unsubscribeOnDestroy(holder.updateDataDisposable, TAG);
    }

    @Override
    protected void setTimeProgress(ViewHolder holder, EpgEvent current) {
        // Progress is elapsed over total in milliseconds; an event from 10:00 to 11:00 viewed at
        // 10:15 gives 900000 of 3600000.
        updateTimeLineProgress(holder,
                (int) (System.currentTimeMillis() - current.getStartTime()),
                (int) (current.getEndTime()- current.getStartTime()));
    }
}
