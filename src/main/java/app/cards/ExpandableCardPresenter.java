/*
 * Lays out and restyles expandable program cards as focus and expansion change. Holders from
 * createViewHolder are passed back into applyExpandedState, updateSubtitleState and
 * setFocusListener, which cast them to ExpandableViewHolder. When a container gains focus, the
 * wrapping listener first runs the caller's listener, then deselects and resets the previously
 * active holder, selects the new one and applies the focused scale, details and margins. The field
 * activeViewHolder is shared by all holders of one presenter, so only one card at a time keeps the
 * focused state. Every path through setFocusState zeroes the item margins, so focus margins must
 * be set after it.
 */
package app.cards;

import com.zenrorio.R;
import app.focus.FocusConstants;

import com.zenrorio.feature.tvguide.ui.AnimatorUtils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrorio.ui.custom.ActionTvButton;

/**
 * Card presenter whose items show details and actions when focused and can be switched to
 * an expanded state.
 */
public class ExpandableCardPresenter extends BaseCardPresenter {

    /**
     * Holder that last received focus through ExpandableFocusListener; null until the first focus
     * event, and compared by identity so a holder that regains focus is not reset.
     */
    private ExpandableCardPresenter.ExpandableViewHolder activeViewHolder;
    private float titleSizeNotActive;
    private float titleSizeActive;
    /**
     * Read from a float resource and used as the target background alpha of a selected card in the
     * expanded state.
     */
    private float focusedScale2;
    private int itemWidth;
    private int expandedWidth;
    private int itemSpacingSmall;
    /**
     * Subtitle alpha in the expanded state; the default state replaces it with dimmedAlpha.
     */
    private float dimmedAlphaLow;
    private int itemSpacing;

    /**
     * Alpha for the logo and subtitle in the default state; the logo gets it scaled to the 0 to
     * 255 image alpha range.
     */
    private float dimmedAlpha;

    /**
     * The base constructor calls this override before this class's own field initializers run, so
     * no field here may be given an initializer, or it would overwrite the value loaded below; the
     * base field dimens is already set by then.
     */
    @Override
    protected void initDimens() {
        super.initDimens();

        DisplayMetrics displayMetrics = dimens.getDisplayMetrics();

        String.format("initDimens: w: %s, h: %s, density: %s, ",
                displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi );

        // Pixel sizes: expandedWidth sets the item width when expanded, while itemWidth plus both
        // spacings set it in the default state.
        expandedWidth = dimens.getDimensionPixelSize(R.dimen.expanded_item_width);
        itemWidth = dimens.getDimensionPixelSize(R.dimen.item_width);
        itemSpacing = dimens.getDimensionPixelSize(R.dimen.item_spacing);
        itemSpacingSmall = dimens.getDimensionPixelSize(R.dimen.item_spacing_x2);
        titleSizeNotActive = dimens.getDimensionPixelSize(R.dimen.program_name_size_not_active);
        titleSizeActive = dimens.getDimensionPixelSize(R.dimen.program_name_size_focused_active);
        focusedScale2 = dimens.getFloatValue(R.dimen.channel_small_scale_focused);
        dimmedAlpha = dimens.getFloatValue(R.dimen.item_alpha_2);
        dimmedAlphaLow = dimens.getFloatValue(R.dimen.item_alpha_inactive);

        String.format("initDimens: w: %s, h: %s, densityDP: %s, density: %s, programNameSizeNotActive: %s, programNameSizeNotActiveDens: %s",
                displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi, displayMetrics.density,
                titleSizeNotActive, titleSizeNotActive / displayMetrics.density);
    }

    /**
     * Creates new ViewHolder instance
     *
     * @param view View for the ViewHolder for which View Presenter is being created
     * @return new ViewHolder with the view specified as argument
     */
    public BaseCardPresenter.CardViewHolder createViewHolder(View view) {
        // Declared with the base return type, but callers that pass the holder back must keep this
        // concrete type, because the methods below cast it.
        return new ExpandableCardPresenter.ExpandableViewHolder(view);
    }

    /**
     * Switches a card between the expanded layout, which hides details, actions, logo, progress
     * and subtitle, and the default layout; the item width is written straight into the layout
     * params in both branches.
     */
    public void applyExpandedState(ExpandableCardPresenter.ExpandableViewHolder viewHolder, boolean isExpanded, boolean useImage) {
        if (isExpanded) {
            // Separator icons are refreshed here although detailsLayout is hidden next; the
            // default branch does not refresh them, so they keep this state until
            // updateSubtitleState runs.
            updateDetailVisibility(viewHolder);

            viewHolder.descriptionView.setVisibility(View.GONE);
            viewHolder.detailsLayout.setVisibility(View.GONE);
            viewHolder.actionsLayout.setVisibility(View.GONE);

            viewHolder.logoView.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.subtitleView.setVisibility(View.GONE);
            viewHolder.subtitleView.setAlpha(dimmedAlphaLow);
            viewHolder.titleView.setTextAppearance(R.style.ChannelTitleText_SmallItem);

            // Only the selected card gets its background alpha changed; the animator is started
            // with a zero duration.
            if (viewHolder.isSelected()) {
                AnimatorUtils.prepareViewAlphaAnimator(viewHolder.container.getBackground(), focusedScale2)
                        .setDuration(0).start();
            }

            // Clears only the left padding, carrying over the current top, right and bottom
            // values; the default branch does the same.
            viewHolder.container.setPadding(0, viewHolder.container.getPaddingTop(),
                    viewHolder.container.getPaddingRight(), viewHolder.container.getPaddingBottom());

            viewHolder.itemView.getLayoutParams().width = expandedWidth;
            // Resets scale, elevation and margins to the unfocused values; through the override
            // below this also requests the layout that applies expandedWidth.
            setFocusState(false, viewHolder);
        } else {  // default mode
            viewHolder.logoView.setVisibility(View.VISIBLE);
            // With useImage set, the subtitle's visibility is left as it was, so a subtitle hidden
            // by the expanded state stays hidden.
            if(!useImage) {
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
            }
            viewHolder.detailsLayout.setVisibility(View.VISIBLE);
            // Converts the 0 to 1 alpha to the integer range setImageAlpha takes; for example 0.5
            // gives (int) 127.5 = 127.
            viewHolder.logoView.setImageAlpha((int) (dimmedAlpha * 255));
            viewHolder.subtitleView.setAlpha(dimmedAlpha);
            viewHolder.titleView.setTextAppearance(R.style.ChannelTitleText_SmallItem_Monochrome);

            // A selected card keeps an opaque background (focusedScaleDefault is 1 in the base
            // class) and shows its action buttons.
            if (viewHolder.isSelected()) {
                AnimatorUtils.prepareViewAlphaAnimator(viewHolder.container.getBackground(), focusedScaleDefault)
                        .setDuration(0).start();
                viewHolder.actionsLayout.setVisibility(View.VISIBLE);
            }

            viewHolder.container.setPadding(0, viewHolder.container.getPaddingTop(),
                    viewHolder.container.getPaddingRight(), viewHolder.container.getPaddingBottom());

            // For example, itemWidth 200, itemSpacingSmall 16 and itemSpacing 8 give a width of
            // 224 pixels.
            viewHolder.itemView.getLayoutParams().width = itemWidth + itemSpacingSmall + itemSpacing;

            // Header color depends on focus and isHighlighted, so it is recomputed after the state
            // change.
            viewHolder.updateTitleColor();
        }

        viewHolder.itemView.invalidate();
    }

    /**
     * Returns a card to its unfocused look: base scale and elevation, hidden description and
     * actions at 0.8 alpha unless locked, and zero margins; used for the previously active card
     * and by resetMargins.
     */
    private void resetItem(ExpandableCardPresenter.ExpandableViewHolder viewHolder) {
        setFocusState(false, viewHolder);
        updateSubtitleState(false, viewHolder);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
    }

    /**
     * Shows the description and actions and makes title and logo fully opaque when focused,
     * otherwise hides them and dims both to 0.8; the cast means the holder must be an
     * ExpandableViewHolder.
     */
    public void updateSubtitleState(boolean hasFocus, BaseCardPresenter.CardViewHolder viewHolder) {

        ExpandableCardPresenter.ExpandableViewHolder expandableViewHolder = (ExpandableCardPresenter.ExpandableViewHolder) viewHolder;
        if (!expandableViewHolder.isLocked) {
            updateDetailVisibility(expandableViewHolder);

            if (hasFocus) {
                expandableViewHolder.descriptionView.setVisibility(View.VISIBLE);
                expandableViewHolder.actionsLayout.setVisibility(View.VISIBLE);

                expandableViewHolder.titleView.setAlpha(focusedScaleDefault);
                expandableViewHolder.logoView.setImageAlpha((int) (focusedScaleDefault * 255));

            } else {
                expandableViewHolder.descriptionView.setVisibility(View.GONE);
                expandableViewHolder.actionsLayout.setVisibility(View.GONE);

                expandableViewHolder.titleView.setAlpha(0.8f);

                // 0.8 of the 0 to 255 range, giving an image alpha of 204.
                expandableViewHolder.logoView.setImageAlpha((int) (0.8f * 255));
            }
        }
    }

    /**
     * Shows each separator icon only when the info fields on both of its sides are not
     * empty.
     */
    private void updateDetailVisibility(ExpandableCardPresenter.ExpandableViewHolder viewHolder) {
        boolean hasPrimaryInfo = !viewHolder.primaryInfoView.getText().equals("");
        boolean hasSecondaryInfo = !viewHolder.secondaryInfoView.getText().equals("");
        boolean hasTertiaryInfo = !viewHolder.tertiaryInfoView.getText().equals("");

        // Icons pair neighbouring fields: with only primary and tertiary text set, secondary is
        // empty and both icons are hidden.
        if (hasPrimaryInfo && hasSecondaryInfo) {
            viewHolder.primaryIconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.primaryIconView.setVisibility(View.GONE);
        }

        if (hasTertiaryInfo && hasSecondaryInfo) {
            viewHolder.secondaryIconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.secondaryIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any focus listener already on the container; the caller's listener is kept as the
     * delegate and runs before the presenter's own focus handling.
     */
    public void setFocusListener(BaseCardPresenter.CardViewHolder viewHolder, View.OnFocusChangeListener listener) {
        viewHolder.container.setOnFocusChangeListener(new ExpandableCardPresenter.ExpandableFocusListener((ExpandableCardPresenter.ExpandableViewHolder) viewHolder, listener));
    }

    /**
     * Adds to the base scale and elevation update a reset of all item margins and a layout
     * request, so callers that set focus margins must do so after this call.
     */
    @Override
    void setFocusState(boolean hasFocus, BaseCardPresenter.CardViewHolder viewHolder) {
        super.setFocusState(hasFocus, viewHolder);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        viewHolder.itemView.requestLayout();
    }

    /**
     * Holder for one expandable card; the views are looked up by id in the item view, and the
     * optional actionsLayout is null-checked before listeners are attached or removed.
     */
    public class ExpandableViewHolder extends BaseCardPresenter.CardViewHolder {

        /**
         * Made partly opaque while focus is inside the action row and fully transparent otherwise.
         */
        View focusOverlay;
        public LinearLayout extraLayout;
        public TextView extraTextView;
        public TextView titleView;
        public TextView primaryInfoView;
        public TextView secondaryInfoView;
        public TextView tertiaryInfoView;
        public ImageView primaryIconView;
        public ImageView secondaryIconView;
        public TextView subtitleView;
        public TextView descriptionView;

        public TextView headerView;

        public ImageView logoView;
        public ProgressBar progressBar;
        public TextView timeView;
        public ActionTvButton primaryButton;
        public ActionTvButton secondaryButton;
        public ActionTvButton tertiaryButton;
        public LinearLayout infoLayout;
        public LinearLayout actionsLayout;

        ViewGroup detailsLayout;

        // when set, updateSubtitleState leaves the item unchanged
        public boolean isLocked = false;
        /**
         * When the container is not focused, chooses the green6 header color instead of
         * translucent.
         */
        public boolean isHighlighted = false;

        /**
         * Kept so that detachLayoutListener can remove the same instance; a fresh method reference
         * would be a different object and would not be removed.
         */
        private ViewTreeObserver.OnGlobalFocusChangeListener layoutListener;

        ExpandableViewHolder(View view) {
            super(view, ExpandableCardPresenter.this);
            // Uses the same id as the base class's imageView, so the base width resizing on focus
            // acts on this logo.
            this.logoView = view.findViewById(R.id.image_view);
            this.titleView = view.findViewById(R.id.text_view);
            this.progressBar = view.findViewById(R.id.progress_bar);

            this.primaryInfoView = view.findViewById(R.id.tv_primary_info);
            this.secondaryInfoView = view.findViewById(R.id.tv_secondary_info);
            this.tertiaryInfoView = view.findViewById(R.id.tv_tertiary_info);
            this.primaryIconView = view.findViewById(R.id.primary_info_icon);
            this.secondaryIconView = view.findViewById(R.id.secondary_info_icon);
            this.subtitleView = view.findViewById(R.id.tv_subtitle);
            this.descriptionView = view.findViewById(R.id.tv_description);
            this.actionsLayout = view.findViewById(R.id.layout_actions);

            this.detailsLayout = view.findViewById(R.id.details_layout);
            this.primaryButton = view.findViewById(R.id.primary_button);
            this.secondaryButton = view.findViewById(R.id.secondary_button);
            this.tertiaryButton = view.findViewById(R.id.tertiary_button);

            this.infoLayout = view.findViewById(R.id.layout_info_box);
            this.extraLayout = view.findViewById(R.id.extra_info_layout);
            this.extraTextView = view.findViewById(R.id.extra_info_tv);

            this.timeView = view.findViewById(R.id.tv_time);

            this.headerView = view.findViewById(R.id.tv_header);

            this.focusOverlay = view.findViewById(R.id.focus_overlay);
        }

        /**
         * make secondaryButton and tertiaryButton focusable while the newly focused view is a child of actionsLayout
         */
        private void onGlobalFocusChanged(View view, View view1) {
            // The listener is global to the view tree and fires for any focus change; indexOfChild
            // returns -1 unless the newly focused view is a direct child of actionsLayout, so
            // focus on a nested descendant counts as outside.
            if (actionsLayout.indexOfChild(view1) != -1) {
                focusOverlay.setAlpha(0.4f);
                // The second and third buttons are focusable only while focus is already in the
                // action row, so focus search outside the row skips them.
                secondaryButton.setFocusable(true);
                tertiaryButton.setFocusable(true);
            } else {
                secondaryButton.setFocusable(false);
                tertiaryButton.setFocusable(false);
                focusOverlay.setAlpha(0f);
            }
            // Any focus change may have moved focus onto or off this container, so the header
            // color is recomputed each time.
            updateTitleColor();
        }

        /**
         * registers a global focus listener on actionsLayout
         */
        public void attachLayoutListener() {
            // Registers on the tree-wide observer; each call should be paired with
            // detachLayoutListener.
            if (actionsLayout != null) {
                layoutListener = this::onGlobalFocusChanged;
                actionsLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(layoutListener);
            }
        }

        /**
         * update header text color based on highlight and focused state
         */
        public void updateTitleColor() {
            // Focus takes priority over highlighting: a focused container gets
            // translucent_monochrome whatever isHighlighted holds.
            if (container.isFocused())
                headerView.setTextColor(dimens.getColorValue(R.color.translucent_monochrome));
            else if (!isHighlighted)
                headerView.setTextColor(dimens.getColorValue(R.color.translucent));
            else
                headerView.setTextColor(dimens.getColorValue(R.color.green6));
        }

        /**
         * Delegates to resetItem, which also resets scale, elevation and details, not only the
         * margins.
         */
        public void resetMargins() {
            resetItem(this);
        }

        public void detachLayoutListener() {
            // Clearing the field after removal makes a second call do nothing.
            if (actionsLayout != null && layoutListener != null) {
                actionsLayout.getViewTreeObserver().removeOnGlobalFocusChangeListener(layoutListener);
                layoutListener = null;
            }
        }
    }

    /**
     * Focus listener installed by setFocusListener: it moves the active state to its own holder
     * and applies the focused layout.
     */
    private class ExpandableFocusListener implements View.OnFocusChangeListener {

        private final ExpandableCardPresenter.ExpandableViewHolder viewHolder;
        private final View.OnFocusChangeListener delegate;

        ExpandableFocusListener(ExpandableCardPresenter.ExpandableViewHolder viewHolder, View.OnFocusChangeListener delegate)
        {
            this.viewHolder = viewHolder;
            this.delegate = delegate;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            int offset = FocusConstants.FOCUS_OFFSET;

            // The caller's listener runs first, before any selection or layout change made here.
            delegate.onFocusChange(v, hasFocus);

            // Deselects and resets the previous card before this one is selected, so
            // activeViewHolder never names two selected cards.
            if (activeViewHolder != null && activeViewHolder != viewHolder) {
                activeViewHolder.setSelected(false);
                resetItem(activeViewHolder);
            }
            viewHolder.setSelected(true);

            activeViewHolder = viewHolder;

            // setFocusState clears the margins, so it must run before the focus margins are set
            // below.
            setFocusState(true, viewHolder);
            updateSubtitleState(true, viewHolder);

            // Extra space for the scaled card, for example an item 300 pixels high with
            // focusedScale 1.1 gets about 30 pixels.
            int scaleOffset = (int) (viewHolder.itemView.getHeight() * (focusedScale - 1f));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();

            // The first adapter position gets no top margin; every other position gets the offset
            // above and below.
            params.setMargins(0, viewHolder.getBindingAdapterPosition() == 0 ? 0 : scaleOffset, 0, scaleOffset);
            // The layout request is posted to the view's queue so it runs after the current focus
            // dispatch finishes.
            viewHolder.itemView.post(viewHolder.itemView::requestLayout);
        }
    }
}
