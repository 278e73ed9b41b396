package app.cards;

import com.zenrorio.R;
import app.common.android.ResourceHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base presenter for cards: scales, resizes and elevates a card's views when it gains or
 * loses focus.
 */
public abstract class BaseCardPresenter {

    /**
     * Delegate for dimensions and colors
     */
    protected ResourceHelper dimens = (ResourceHelper) org.koin.java.KoinJavaComponent.inject(ResourceHelper.class).getValue();

     /**
     * Scale for unfocused state
     */
    final float unfocusedScale = 1f;

    /**
     * Scale for focused state
     */
    float focusedScale;

    /**
     * Subclasses use this as full opacity when setting alpha.
     */
    float focusedScaleDefault = 1f;

    /**
     * Elevation for focused state
     */
    private int focusedElevation;

    /**
     * Original width that comes from layout
     */
    private int originalWidth;

    /**
     * Horizontal scale for focused state
     */
    private float elevationRatio;

    /**
     * initDimens is overridable and runs here, before subclass field initializers. dimens is
     * already set because base field initializers run first.
     */
    BaseCardPresenter() {
        initDimens();
    }

    void initDimens() {
        elevationRatio = dimens.getFloatValue(R.dimen.elevation_ratio);
        focusedScale = dimens.getFloatValue(R.dimen.channel_scale_focused);
        focusedElevation = dimens.getIntegerValue(R.integer.elevation_focused);
    }

    /**
     * Scales the container horizontally by previousScale and vertically by newScale.
     *
     * @param newScale vertical scale for view
     */
    private void applyScale(float newScale, float previousScale, BaseCardPresenter.CardViewHolder viewHolder) {
        // X takes previousScale and Y takes newScale. When focused, that gives X = elevationRatio
        // and Y = focusedScale; when unfocused, both are 1.
        viewHolder.container.setScaleX(previousScale);
        viewHolder.container.setScaleY(newScale);
    }

    /**
     * Resizes the image view to its original layout width times
     * (newScale - previousScale + 1).
     *
     * @param newScale New scale for view
     */
    private void resizeWidth(float newScale, float previousScale, BaseCardPresenter.CardViewHolder viewHolder) {

        final View logoView = viewHolder.imageView;

        // Example: newScale 1.1 and previousScale 1.05 give 1.05, so a 200 px original becomes 210
        // px. The unfocused call gives 1, which restores the original width.
        final float newScaleResult = (newScale - previousScale) + 1f;

        // Cached from the first card resized. Every card of this presenter is then sized from that
        // one width.
        if(originalWidth == 0)
            originalWidth = logoView.getLayoutParams().width;

        logoView.getLayoutParams().width = (int) (originalWidth * newScaleResult);
        logoView.requestLayout();
    }

    /**
     * Sets the container's elevation.
     */
    private void setElevation(int newElevation, BaseCardPresenter.CardViewHolder viewHolder) {
        viewHolder.container.setElevation(newElevation);
    }

    /**
     * Applies the scale to the container, the image width and the child images.
     *
     * @param newScale New scale for view
     * @param previousScale previous scale of view
     * @param viewHolder View Holder that contains Views that should be updated.
     */
    private void applyScaleAndElevation(float newScale, float previousScale, BaseCardPresenter.CardViewHolder viewHolder) {

        applyScale(newScale, previousScale, viewHolder);
        resizeWidth(newScale, previousScale, viewHolder);
        scaleChildren(previousScale, viewHolder);
    }

    /**
     * Scale the secondary and the tertiary images
     * @param previousScale previous scale of view
     * @param viewHolder View Holder that contains Views that should be updated.
     */
    private void scaleChildren(float previousScale, BaseCardPresenter.CardViewHolder viewHolder) {

        scaleView(previousScale, viewHolder.secondaryImageView);
        scaleView(previousScale, viewHolder.tertiaryImageView);
    }

    private void scaleView(float previousScale, View view) {

        // Views missing from the layout come back null and are skipped.
        if (view != null) {
            // result = 2 − previousScale. For previousScale 1.05, X is 0.95 and Y is 0.95 / 1.05 ≈
            // 0.905. For previousScale 1, both are 1.
            final float result = 1f - (previousScale - 1f);
            view.setScaleY(result / previousScale);
            view.setScaleX(result);
            view.requestLayout();
        }
    }


    /**
     * Applies the focused or the unfocused elevation and scale.
     */
    void setFocusState(final boolean hasFocus, BaseCardPresenter.CardViewHolder viewHolder) {

        if (hasFocus) {
            setElevation(focusedElevation, viewHolder);
            applyScaleAndElevation(focusedScale, elevationRatio, viewHolder);
        } else {
            setElevation(0, viewHolder);
            // Passing 1 as previousScale returns the container scale, image width and child scales
            // to their unscaled values.
            applyScaleAndElevation(unfocusedScale, 1, viewHolder);
        }
    }

    /**
     * Views are looked up by id. The secondary and tertiary images may be absent, and scaleView
     * tolerates null.
     */
    public abstract class CardViewHolder extends RecyclerView.ViewHolder {

        public final ViewGroup container;
        final ImageView imageView;
        final ImageView secondaryImageView;
        final ImageView tertiaryImageView;
        boolean selected;
        private final BaseCardPresenter presenter;

        CardViewHolder(View view, BaseCardPresenter presenter) {
            super(view);
            this.presenter = presenter;
            container = view.findViewById(R.id.container);
            imageView = view.findViewById(R.id.image_view);
            secondaryImageView = view.findViewById(R.id.secondary_image_view);
            tertiaryImageView = view.findViewById(R.id.tertiary_image_view);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean isSelected) {
            this.selected = isSelected;
            itemView.setSelected(isSelected);
            itemView.requestLayout();;
        }
    }
}
