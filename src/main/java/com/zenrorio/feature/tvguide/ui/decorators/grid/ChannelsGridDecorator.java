/*
 * Grid decorator for the channel column. It reads the grid's adapter as a ChannelAdapter, both to
 * look up a channel's row and to pass a focus-check flag through. Its selection listener moves the
 * selected state from the previous channel holder to the new one and records the selected
 * position.
 */
package com.zenrorio.feature.tvguide.ui.decorators.grid;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.phoenix.App;
import com.zenrorio.feature.tvguide.ui.adapters.ChannelAdapter;
import com.zenrorio.feature.tvguide.ui.decorators.item.TvItemDecorator;
import com.zenrorio.tv.model.Channel;

public class ChannelsGridDecorator extends GridDecorator {

    private static final String TAG = ChannelsGridDecorator.class.getSimpleName();
    /**
     * Position of the most recent selection. It stays -1 until the listener first fires.
     */
    private int lastUpdatedChannelPosition = -1;

    public ChannelsGridDecorator(VerticalGridView verticalGridView, View background) {
        super(verticalGridView, background);
    }

    public int getChannelIndex(Channel channel) {
        ChannelAdapter channelAdapter = (ChannelAdapter) verticalGridView.getAdapter();

        // Returns 0 when no adapter is set or channel is null, which matches the index of the
        // first row.
        if (channelAdapter == null || channel == null) {
            return 0;
        }
        return channelAdapter.getChannelPosition(channel);
    }

    /**
     * Does nothing while the grid has no adapter.
     */
    public void setIsBlockCheckIsNewFocused(Boolean isBlockCheckIsNewFocused) {
        ChannelAdapter channelAdapter = (ChannelAdapter) verticalGridView.getAdapter();
        if (channelAdapter != null) {
            channelAdapter.setBlockCheckIsNewFocused(isBlockCheckIsNewFocused);
        }
    }

    @Override
    protected void updateVerticalGridView() {
        verticalGridView.setOnChildViewHolderSelectedListener(new OnChannelViewHolderSelectedListener());
    }

    private class OnChannelViewHolderSelectedListener extends OnChildViewHolderSelectedListener {

        TvItemDecorator.BaseViewHolder prevSelected;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            App.getLogger().d(TAG, "onChildViewHolderSelected: " + position);

            if (lastUpdatedChannelPosition != position) { // only when changing item, save last position
                lastUpdatedChannelPosition = position;
            }

            if (prevSelected != null) {
                prevSelected.setSelected(false);
            }
            // A null child clears prevSelected here, unlike in the categories listener. A non-null
            // child must be a TvItemDecorator.BaseViewHolder, or the cast throws.
            if (child != null) {
                prevSelected = ((TvItemDecorator.BaseViewHolder) child);
                prevSelected.setSelected(true);
            } else {
                prevSelected = null;
            }
        }
    }

}
