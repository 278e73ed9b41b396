/*
 * Styles channel rows on a TV page according to focus and selection. Focused or selected rows get
 * full opacity, a visible program progress bar and an opaque background. Other rows fade to alpha
 * values read from dimension resources. Focus changes are caught on each row's item container and
 * forwarded to the caller's listener first. They then drive the base class's elevation and scaling
 * and this class's alpha. Gaining focus also marks the row selected, which keeps it bright after
 * focus leaves until setSelected(false) is called.
 */
package com.zenrorio.phoenix.tv.view.tv.decorators.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.tricoloronline.R;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.Nullable;

public class ChannelItemViewDecorator extends TvItemDecorator {
    public static final String TAG = "ChannelItemViewDecorator";
    /**
     * Alpha for the program start time, program name and channel image of a row that is neither
     * focused nor selected; the background uses it too, scaled to 0..255.
     */
    private float fadeAlpha;
    /**
     * Channel name alpha for faded rows, kept separate from fadeAlpha.
     */
    private float channelNameFadeAlpha;
    /**
     * Channel name alpha for focused or selected rows, while the other views use DEFAULT_ALPHA.
     */
    private float channelNameAlpha;
    private int left;

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setOnFocusChangeListener(BaseViewHolder holder, View.OnFocusChangeListener listener) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The listener goes on the inner item container, not on itemView, so focus on that
        // container drives the styling.
        viewHolder.itemContainer.setOnFocusChangeListener(new OnFocusChangeListener(viewHolder, listener));
    }

    @Override
    protected void initDimens() {
        // Called from the base constructor, so the fields set here must have no field
        // initializers, or Java would overwrite them after the super constructor returns.
        super.initDimens();

        channelNameAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_channelname_default_alpha);
        channelNameFadeAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_channelname_fade_alpha);
        fadeAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_channel_item_fade_alpha);
    }

    @Override
    public void setAlpha(boolean hasFocus, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Selection alone is enough for the bright look, so a row that keeps isSelected after
        // losing focus stays fully opaque.
        if (hasFocus || holder.isSelected) {
            viewHolder.programProgressBar.setVisibility(View.VISIBLE);
            viewHolder.channelProgramStartTime.setAlpha(DEFAULT_ALPHA);
            viewHolder.channelProgram.setAlpha(DEFAULT_ALPHA);
            viewHolder.channelImage.setAlpha(DEFAULT_ALPHA);
            viewHolder.channelName.setAlpha(channelNameAlpha);

            // Drawable alpha is an int from 0 to 255, so 255 is fully opaque.
            viewHolder.itemView.getBackground().setAlpha(255);
        } else {
            // This branch is reached only when isSelected is false, so the progress bar ends up
            // GONE.
            int visibility = holder.isSelected ? View.VISIBLE : View.GONE;

            viewHolder.programProgressBar.setVisibility(visibility);
            viewHolder.channelProgramStartTime.setAlpha(fadeAlpha);
            viewHolder.channelProgram.setAlpha(fadeAlpha);
            viewHolder.channelImage.setAlpha(fadeAlpha);
            viewHolder.channelName.setAlpha(channelNameFadeAlpha);

            // For example, fadeAlpha 0.5 gives (int) 127.5 = 127.
            viewHolder.itemView.getBackground().setAlpha((int) (255 * fadeAlpha));
        }
    }

    /**
     * Wraps the caller's listener so the row's own styling follows every focus change.
     */
    private class OnFocusChangeListener implements View.OnFocusChangeListener {
        private final ViewHolder viewHolder;
        private final View.OnFocusChangeListener onFocusChangeListener;

        OnFocusChangeListener(ViewHolder viewHolder, View.OnFocusChangeListener onFocusChangeListener) {
            this.viewHolder = viewHolder;
            this.onFocusChangeListener = onFocusChangeListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The caller's listener runs before elevation and alpha change.
            onFocusChangeListener.onFocusChange(v, hasFocus);
            elevate(hasFocus, viewHolder);
            setAlpha(hasFocus, viewHolder);

            // Losing focus does not clear selection; only an explicit setSelected(false) does.
            if (hasFocus) {
                viewHolder.setSelected(true);
            }
        }
    }

    public class ViewHolder extends BaseViewHolder {
        /**
         * Marked nullable, so readers must check for null before disposing it.
         */
        @Nullable
        public Disposable currentEventDisposable;
        public TextView channelName;
        public TextView channelProgram;
        public ImageView channelImage;
        public TextView channelLcnNumber;
        public TextView channelProgramStartTime;
        public ProgressBar programProgressBar;
        /**
         * Boxed flag that starts as true; this class only stores it and hands it back through the
         * accessors below.
         */
        private Boolean isNotActive = true;

        public ViewHolder(View view) {
            super(view, ChannelItemViewDecorator.this);
            channelName = (TextView) view.findViewById(R.id.name);
            channelProgram = (TextView) view.findViewById(R.id.tv_current_program);
            channelImage = (ImageView) view.findViewById(R.id.icon);
            channelLcnNumber = (TextView) view.findViewById(R.id.tv_channel_lcn_number);
            channelProgramStartTime = (TextView) view.findViewById(R.id.tv_current_program_start_time);
            programProgressBar = (ProgressBar) view.findViewById(R.id.pb_timeline);
        }

        @Override
        public void setSelected(boolean isSelected) {
            // The base call sets isSelected before setAlpha reads it, so the alpha matches the new
            // state.
            super.setSelected(isSelected);
            programProgressBar.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            setAlpha(isSelected, this);
        }

        public Boolean isNotActive() {
            return isNotActive;
        }

        public void setIsNotActive(Boolean notActive) {
            isNotActive = notActive;
        }
    }
}
