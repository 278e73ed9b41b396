/*
 * Styles one channel row in the TV guide list: the holder looks up the row's views once, and focus
 * changes on the item container go through a wrapping listener. That listener first calls the
 * caller's listener, then the per-holder zoom highlight, then the alpha rules, and marks the
 * holder selected when focus is gained. The faded or full look depends on both focus and the
 * holder's selected flag, so a row that loses focus while still selected keeps its full look until
 * setSelected(false) is called.
 */
package com.zenrorio.feature.tvguide.ui.decorators.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight;
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.ItemFocusHighlight;
import com.zenrorio.tools.helpers.ResourceHelper;

import io.reactivex.disposables.Disposable;

public class ChannelItemViewDecorator extends TvItemDecorator {

    /**
     * These alphas are read in initDimens, which the base constructor calls, so they have no field
     * initializers; an initializer would run after the super constructor and overwrite them.
     */
    private float channelNameAlpha;
    private float channelNameFadeAlpha;
    private float fadeAlpha;

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void initDimens() {
        super.initDimens();

        channelNameAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_channelname_default_alpha);
        channelNameFadeAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_channelname_fade_alpha);
        fadeAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_channel_item_fade_alpha);
    }

    @Override
    public void setAlpha(boolean hasFocus, BaseViewHolder viewHolder) {
        ChannelItemViewDecorator.ViewHolder channelHolder = (ChannelItemViewDecorator.ViewHolder)viewHolder;
        // The row fades only when it is neither focused nor selected; either one alone is enough
        // for the full look.
        if ((!hasFocus) && (!viewHolder.isSelected)) {
            channelHolder.programProgressBar.setVisibility(View.GONE);
            channelHolder.channelProgramStartTime.setAlpha(fadeAlpha);
            channelHolder.channelProgram.setAlpha(fadeAlpha);
            channelHolder.channelImage.setAlpha(fadeAlpha);
            channelHolder.channelName.setAlpha(channelNameFadeAlpha);
            // Drawable alpha is an int from 0 to 255, so the float is scaled and truncated: a fade
            // alpha of 0.5 gives (int)127.5 = 127.
            channelHolder.itemView.getBackground().setAlpha((int)(fadeAlpha * 255));
        } else {
            channelHolder.programProgressBar.setVisibility(View.VISIBLE);
            channelHolder.channelProgramStartTime.setAlpha(DEFAULT_ALPHA);
            channelHolder.channelProgram.setAlpha(DEFAULT_ALPHA);
            channelHolder.channelImage.setAlpha(DEFAULT_ALPHA);
            channelHolder.channelName.setAlpha(channelNameAlpha);
            channelHolder.itemView.getBackground().setAlpha(255);
        }
    }

    @Override
    public void setOnFocusChangeListener(BaseViewHolder holder, View.OnFocusChangeListener focusChangeListener) {
        ChannelItemViewDecorator.ViewHolder viewHolder = (ChannelItemViewDecorator.ViewHolder) holder;
        viewHolder.itemContainer.setOnFocusChangeListener(new OnFocusChangeListener(viewHolder, focusChangeListener));
    }

    private class OnFocusChangeListener implements View.OnFocusChangeListener {
        private final ChannelItemViewDecorator.ViewHolder viewHolder;
        private final View.OnFocusChangeListener focusChangeListener;

        OnFocusChangeListener(ChannelItemViewDecorator.ViewHolder  viewHolder, View.OnFocusChangeListener focusChangeListener) {
            this.viewHolder = viewHolder;
            this.focusChangeListener = focusChangeListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The caller's listener runs before any styling, so it sees the row before the
            // highlight or the alphas change.
            focusChangeListener.onFocusChange(v, hasFocus);

            viewHolder.focusHighlight.onItemFocused(v, hasFocus, false);
            // Losing focus also goes through setAlpha, but a holder that is still selected stays
            // in the full look there.
            setAlpha(hasFocus, viewHolder);
            // Only gaining focus marks the holder selected; losing focus leaves the flag as it
            // was.
            if (hasFocus) {
                viewHolder.setSelected(true);
            }
        }
    }

    public class ViewHolder extends BaseViewHolder {

        public View root;
        public TextView channelName;
        public TextView channelProgram;
        public ImageView channelImage;
        ImageView channelStatusImage;
        public ProgressBar programProgressBar;
        public TextView channelLcnNumber;
        public TextView channelProgramStartTime;
        public Disposable currentEventDisposable;
        public TextView isNew;

        /**
         * Each holder owns its own highlight, which the constructor sets up with the root and
         * channel image before any focus event can reach it.
         */
        ItemFocusHighlight focusHighlight = new ItemFocusHighlight(FocusHighlight.ZOOM_FACTOR_XSMALL, FocusHighlight.ZOOM_FACTOR_SMALL,false);

        ViewHolder(View root) {
            // The holder is a non-static inner class, so it can only be created through a
            // decorator instance, and that instance is also handed to the base holder.
            super(root, ChannelItemViewDecorator.this);
            this.root = root;
            channelName = root.findViewById(R.id.name);
            channelProgram = root.findViewById(R.id.tv_current_program);
            channelImage = root.findViewById(R.id.icon);
            channelStatusImage = root.findViewById(R.id.status_image);
            channelLcnNumber = root.findViewById(R.id.tv_channel_lcn_number);
            channelProgramStartTime = root.findViewById(R.id.tv_current_program_start_time);
            programProgressBar = root.findViewById(R.id.pb_timeline);
            isNew = root.findViewById(R.id.isNew);
            focusHighlight.onInitializeView(root, channelImage);
        }

        @Override
        public void setSelected(boolean value) {
            // The flag is stored first because setAlpha below reads isSelected; with value false
            // both of its inputs are false, so the row fades.
            super.setSelected(value);
            if (value) {
                programProgressBar.setVisibility(View.VISIBLE);
            } else {
                programProgressBar.setVisibility(View.GONE);
            }
            setAlpha(value, this);
        }
    }
}
