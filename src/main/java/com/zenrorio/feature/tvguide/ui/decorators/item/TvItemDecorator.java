/*
 * Holds the scale, elevation and selection behaviour shared by cell decorators. The constructor
 * reads the scale factors and elevation through initDimens, which subclasses extend to load their
 * own values. elevate is the single entry to the focused look: it sets the container's elevation,
 * scales the container horizontally by itemWidthScale and vertically by imageScale, widens the
 * icon by the difference between the two, and counter-scales the status icons. Passing false
 * restores scale 1.0 and elevation 0.
 */
package com.zenrorio.feature.tvguide.ui.decorators.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.R;
import com.zenrorio.tools.helpers.ResourceHelper;

public abstract class TvItemDecorator {
    private float itemWidthScale;
    float imageScale;
    final float DEFAULT_SCALE = 1.0f;
    float DEFAULT_ALPHA = 1.0f;
    private int elevationValue;
    /**
     * The icon width is cached from the first holder whose icon width is non-zero, then reused for
     * every holder of this decorator, so each scaling starts from that width.
     */
    private int mWidth;

    TvItemDecorator() {

        // This calls the overridable initDimens, so a subclass override runs before that
        // subclass's own field initializers do.
        initDimens();
    }

    void initDimens() {
        itemWidthScale = ResourceHelper.getDimenFloatById(R.dimen.itemWidthScale);
        imageScale = ResourceHelper.getDimenFloatById(R.dimen.imageScale);
        elevationValue = ResourceHelper.getDimenIntegerById(R.integer.tv_page_item_elevation_value);
    }

    abstract public BaseViewHolder getViewHolder(View view);

    @Deprecated
    abstract public void setAlpha(boolean hasFocus, BaseViewHolder viewHolder);

    private void setElevation(int value, BaseViewHolder holder) {
        holder.itemContainer.setElevation(value);
    }

    private void scaleContainer(float scale, float scaleX, BaseViewHolder holder) {
        holder.itemContainer.setScaleX(scaleX);
        holder.itemContainer.setScaleY(scale);
    }

    private void scaleImageToDimen(float scale, float scaleX, BaseViewHolder holder) {
        View image = holder.image;

        // The icon widening factor is the vertical scale minus the horizontal scale plus 1: 1.1
        // and 1.05 give 1.05, while 1.0 and 1.0 give 1 and restore the cached width.
        float k = (scale - scaleX + 1);
        if (mWidth == 0) {
            mWidth = image.getLayoutParams().width;
        }
        image.getLayoutParams().width = (int)(mWidth * k);
        image.requestLayout();
    }

    private void setStatusScale(float scale, View view) {
        // Layouts without a status icon have a null view here, which is skipped.
        if (view != null) {
            // The icon shrinks as the container grows: a scale of 1.05 gives scaleX 0.95 and
            // scaleY 0.95 / 1.05 ≈ 0.905, and a scale of 1.0 gives 1 for both.
            float scaleX = 1 - (scale - 1f);
            float scaleY = scaleX / scale;
            view.setScaleY(scaleY);
            view.setScaleX(scaleX);
            view.requestLayout();
        }
    }

    private void setStatusImageScale(float scale, BaseViewHolder holder) {
        setStatusScale(scale, holder.statusIcon);
        setStatusScale(scale, holder.statusPayIcon);
    }

    private void setScale(float scale, float scaleX, BaseViewHolder holder) {
        scaleContainer(scale, scaleX, holder);
        scaleImageToDimen(scale, scaleX, holder);
        // Status icons are scaled by the horizontal factor only.
        setStatusImageScale(scaleX, holder);
    }

    @Deprecated
    void elevate(boolean hasFocus, BaseViewHolder viewHolder) {
        if (hasFocus) {
            setElevation(elevationValue, viewHolder);
            setScale(imageScale, itemWidthScale, viewHolder);
        } else {
            setElevation(0, viewHolder);
            setScale(DEFAULT_SCALE, 1.0f, viewHolder);
        }
    }

    public abstract void setOnFocusChangeListener(BaseViewHolder holder, View.OnFocusChangeListener focusChangeListener);

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup itemContainer;
        final ImageView image;
        final ImageView statusIcon;
        final ImageView statusPayIcon;
        /**
         * This flag is written by setSelected and read by the subclasses' alpha and active-mode
         * logic.
         */
        boolean isSelected;
        private final TvItemDecorator tvItemDecorator;


        BaseViewHolder(View root, TvItemDecorator decorator) {
            super(root);
            this.tvItemDecorator = decorator;
            itemContainer = root.findViewById(R.id.item_container);
            image = root.findViewById(R.id.icon);
            statusIcon = root.findViewById(R.id.status_image);
            statusPayIcon = root.findViewById(R.id.status_pay_image);
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
            // The view's selected state is updated as well, which drives any state_selected
            // entries in its drawables.
            itemView.setSelected(selected);
            itemView.requestLayout();
        }
    }
}
