/*
 * Presents cards that zoom when focused and dim when neither focused nor selected.
 * setFocusListener wraps the caller's focus listener so that each focus change runs it first, then
 * the holder's ItemFocusHighlight, then updateViewAlpha, and selects the card when it gains focus.
 * Selection changes also call updateViewAlpha through the holder's setSelected override, so alpha
 * always follows the latest of focus or selection. Holders must come from createViewHolder,
 * because updateViewAlpha and setFocusListener cast them.
 */
package app.cards;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.ItemFocusHighlight;
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Card presenter that zooms focused cards and dims unfocused ones.
 */
public class FocusableCardPresenter extends BaseCardPresenter {

    /**
     * Float resource values applied as view alpha in updateViewAlpha; titleSizeDimmed is also
     * scaled to 0 to 255 for the background.
     */
    private float titleSizeFocused;
    private float titleSizeDefault;
    private float titleSizeDimmed;

    @Override
    protected void initDimens() {
        super.initDimens();
        titleSizeFocused = dimens.getFloatValue(R.dimen.program_name_size_focused);
        titleSizeDefault = dimens.getFloatValue(R.dimen.program_name_size);
        titleSizeDimmed = dimens.getFloatValue(R.dimen.program_name_size_dimmed);
    }

    public FocusableViewHolder createViewHolder(View view) {
        return new FocusableViewHolder(view);
    }


    public void updateViewAlpha(boolean hasFocus, BaseCardPresenter.CardViewHolder viewHolder) {

        FocusableViewHolder focusableViewHolder = (FocusableViewHolder) viewHolder;
        // Either focus or selection keeps the card bright, so a selected card stays undimmed after
        // focus leaves it.
        if (hasFocus || viewHolder.selected) {
            focusableViewHolder.progressBar.setVisibility(View.VISIBLE);
            focusableViewHolder.timeView.setAlpha(focusedScaleDefault);
            focusableViewHolder.subtitleView.setAlpha(focusedScaleDefault);
            focusableViewHolder.logoView.setAlpha(focusedScaleDefault);
            focusableViewHolder.titleView.setAlpha(titleSizeFocused);
            // Drawable alpha uses 0 to 255, so 255 makes the background opaque; the item view must
            // have a background.
            focusableViewHolder.itemView.getBackground().setAlpha(255);

        } else {
            focusableViewHolder.progressBar.setVisibility(View.GONE);
            focusableViewHolder.timeView.setAlpha(titleSizeDimmed);
            focusableViewHolder.subtitleView.setAlpha(titleSizeDimmed);
            focusableViewHolder.logoView.setAlpha(titleSizeDimmed);
            focusableViewHolder.titleView.setAlpha(titleSizeDefault);
            // For example a dimmed value of 0.4 gives a background alpha of 102.
            focusableViewHolder.itemView.getBackground().setAlpha((int) (titleSizeDimmed * 255));
        }
    }

    public void setFocusListener(BaseCardPresenter.CardViewHolder viewHolder, View.OnFocusChangeListener listener) {
        viewHolder.container.setOnFocusChangeListener(new FocusChangeDelegate((FocusableViewHolder) viewHolder, listener));
    }

    private class FocusChangeDelegate implements View.OnFocusChangeListener {

        private final FocusableViewHolder viewHolder;
        private final View.OnFocusChangeListener delegate;

        FocusChangeDelegate(FocusableViewHolder viewHolder, View.OnFocusChangeListener delegate)
        {
            this.viewHolder = viewHolder;
            this.delegate = delegate;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Losing focus never clears selected here, so updateViewAlpha keeps a selected card
            // bright until setSelected(false) is called elsewhere.
            delegate.onFocusChange(v, hasFocus);
            viewHolder.zoomer.onItemFocused(v, hasFocus, false);
            updateViewAlpha(hasFocus, viewHolder);

            if (hasFocus)
                viewHolder.setSelected(true);
        }
    }

    public class FocusableViewHolder extends BaseCardPresenter.CardViewHolder {

        public View container2;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView logoView;
        public TextView descriptionView;
        public TextView timeView;
        public ProgressBar progressBar;
        public TextView ratingView;

        ImageView badgeView;

        /**
         * Each holder owns its own highlight, initialised in the constructor with the root view
         * and the logo view.
         */
        ItemFocusHighlight zoomer = new ItemFocusHighlight(FocusHighlight.ZOOM_FACTOR_XSMALL, FocusHighlight.ZOOM_FACTOR_SMALL, false);

        public io.reactivex.disposables.Disposable marker;

        FocusableViewHolder(View view) {
            super(view, FocusableCardPresenter.this);

            this.container2 = view;
            this.titleView = view.findViewById(R.id.text_view);
            this.subtitleView = view.findViewById(R.id.tv_event_date_new);
            this.logoView = view.findViewById(R.id.image_view);
            this.badgeView = view.findViewById(R.id.secondary_image_view);
            this.descriptionView = view.findViewById(R.id.tv_program_description_new);
            this.timeView = view.findViewById(R.id.tv_event_time_new);
            this.progressBar = view.findViewById(R.id.progress_bar);
            this.ratingView = view.findViewById(R.id.tv_rating);

            zoomer.onInitializeView(view, logoView);
        }

        @Override
        public void setSelected(boolean isSelected) {
            super.setSelected(isSelected);
            this.progressBar.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            // Reapplies alpha with the selection as the focus flag, which also sets the progress
            // bar again.
            updateViewAlpha(isSelected, this);
        }
    }
}
