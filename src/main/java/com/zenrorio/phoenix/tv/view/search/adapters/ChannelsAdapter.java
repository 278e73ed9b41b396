/*
 * Shows one ProgramImageCardView per Channel in a list inside a RecyclerView. The card size comes
 * from two dimension resources read once in the constructor, and binding puts the same default
 * banner on every card.
 */
package com.zenrorio.phoenix.tv.view.search.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.tv.view.recommendation.ProgramImageCardView;
import com.zenrorio.tricoloronline.R;

import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {

    /**
     * The cast relies on onCreateViewHolder always passing a ProgramImageCardView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ProgramImageCardView root;

        public ViewHolder(View view) {
            super(view);
            root = ((ProgramImageCardView) view);
        }
    }

    private List<Channel> channels;

    public ChannelsAdapter(List<Channel> channels) {
        this.channels = channels;
        initStatistic();
    }

    public static final String TAG = "ChannelsAdapter";

    private int cardViewWidth;
    private int cardViewHeight;

    /**
     * Reads pixel sizes through the App context, which must exist when the adapter is built; every
     * card shares these two values.
     */
    private void initStatistic(){
        cardViewWidth = App.Companion.getContext().getResources().getDimensionPixelSize(R.dimen.cv_channel_image_width);
        cardViewHeight = App.Companion.getContext().getResources().getDimensionPixelSize(R.dimen.cv_channel_image_height);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        App.getLogger().d(TAG,"onCreateViewHolder: ");

        ProgramImageCardView view = new ProgramImageCardView(parent.getContext(), true, cardViewWidth, cardViewHeight);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        App.getLogger().d(TAG,"onBindViewHolder: ");

        // position is not read, so each card shows this drawable whatever channel sits at that
        // index.
        holder.root.getMainImageView().setImageResource(R.drawable.default_banner_320x180);
    }

    @Override
    public int getItemCount() {
        // A null list throws here; changes made to the list from outside reach RecyclerView only
        // through a notify call.
        return channels.size();
    }
}
