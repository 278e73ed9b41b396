/*
 * Base for TV row decorators that loads shared scale and elevation values and turns focus into
 * elevation and scaling of a row's item container and icon. Subclasses supply the view holder,
 * hook focus listeners on the container, define the alpha styling and call elevate from those
 * listeners. BaseViewHolder finds item_container and icon in the row layout, remembers its
 * decorator and keeps a selection flag that subclasses read when styling.
 */
package com.zenrorio.phoenix.tv.view.tv.decorators.item;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.tricoloronline.R;

public abstract class TvItemDecorator implements ItemDecorator {

    public static final String TAG = "TvItemDecorator";

    private int elevationValue;

    protected final float DEFAULT_SCALE = 1f;
    protected float DEFAULT_ALPHA = 1f;
    /**
     * Focused-row scale factors: itemWidthScale scales the container horizontally, imageScale
     * vertically, and both set the icon width.
     */
    protected float itemWidthScale;
    protected float imageScale;

    /**
     * Icon width captured from the first holder scaled and reused for every holder of this
     * decorator; it is read again while it is still 0.
     */
    private int mWidth;

    TvItemDecorator() {
        // initDimens is overridable and runs here before subclass constructors, so subclass fields
        // it sets must not have field initializers, which would run afterwards and overwrite them.
        initDimens();
    }

    protected void initDimens() {
        itemWidthScale = ResourceHelper.getDimenFloatById(R.dimen.itemWidthScale);
        imageScale = ResourceHelper.getDimenFloatById(R.dimen.imageScale);
        elevationValue = ResourceHelper.getDimenIntegerById(R.integer.tv_page_item_elevation_value);
    }


    private void setScale(float scale, float scaleX, BaseViewHolder holder) {
        scaleContainer(scale, scaleX, holder);
        scaleImageToDimen(scale, scaleX, holder);
    }

    @Override
    public void scaleImageToDimen(float scale, float scaleX, BaseViewHolder holder) {
        View image = holder.image;
        // The icon widens by the vertical scale's excess over the horizontal one: scale 1.1 with
        // scaleX 1.05 gives delta 1.05, so a 200 px icon becomes 210; equal scales give delta 1
        // and the captured width.
        float delta = scale - scaleX + 1;
        if (mWidth == 0) {
            mWidth = image.getLayoutParams().width;
        }

        image.getLayoutParams().width = (int) (mWidth * delta);
        image.requestLayout();
    }

    private void scaleContainer(float scale, float scaleX, BaseViewHolder holder) {
        holder.itemContainer.setScaleX(scaleX);
        holder.itemContainer.setScaleY(scale);
    }

    @SuppressLint("NewApi")
    private void setElevation(int value, BaseViewHolder holder) {
        holder.itemContainer.setElevation(value);
    }

    public void elevate(boolean hasFocus, BaseViewHolder holder) {
        if (hasFocus) {
            setElevation(elevationValue, holder);
            // imageScale drives height and itemWidthScale drives width.
            setScale(imageScale, itemWidthScale, holder);
        } else {
            setElevation(0, holder);
            // Unfocused rows return to scale 1 on both axes and the icon to its captured width.
            setScale(DEFAULT_SCALE, DEFAULT_SCALE, holder);
        }
    }

    public abstract BaseViewHolder getViewHolder(View view);

    public abstract void setOnFocusChangeListener(BaseViewHolder holder, View.OnFocusChangeListener listener);

    public abstract void setAlpha(boolean hasFocus, BaseViewHolder holder);

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup itemContainer;
        final ImageView image;
        private final TvItemDecorator tvItemDecorator;
        /**
         * Package-visible, so subclasses in this package read it directly, as the channel
         * decorator's setAlpha does.
         */
        boolean isSelected;

        BaseViewHolder(View itemView, TvItemDecorator tvItemDecorator) {
            super(itemView);
            this.tvItemDecorator = tvItemDecorator;
            itemContainer = itemView.findViewById(R.id.item_container);
            image = itemView.findViewById(R.id.icon);
        }

        public TvItemDecorator getTvItemDecorator() {
            return tvItemDecorator;
        }

        /**
         * The channel decorator's holder overrides this and calls it first, so the flag is set
         * before it restyles.
         */
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
            // Also sets the platform selected state of itemView, which drawable state lists can
            // react to.
            itemView.setSelected(isSelected);
            itemView.requestLayout();
        }

        public boolean isSelected() {
            return isSelected;
        }
    }
}
