/*
 * Styles one program cell in the TV guide grid and switches it between a compact not-active form
 * and a wider active form with image, progress time and action buttons. Focus on a cell's item
 * container runs the wrapping listener. It deselects and collapses the holder kept in
 * prevSelected, selects the new one, scales and elevates it through the base class, and then gives
 * it vertical margins sized from the scale so the enlarged cell fits. setActiveMode sets width,
 * text size and visibility for a whole row state, while setAlpha switches only the focus-dependent
 * parts and skips date rows. Each holder can also register a window-wide focus listener for its
 * button row, which must be removed with the matching call.
 */
package com.zenrorio.feature.tvguide.ui.decorators.item;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrorio.phoenix.App;
import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.AnimatorUtils;
import com.zenrorio.feature.tvguide.ui.decorators.grid.ProgramsGridDecorator;
import com.zenrorio.tools.helpers.ResourceHelper;
import com.zenrorio.ui.custom.ActionTvButton;

import io.reactivex.disposables.Disposable;

public class ProgramItemViewDecorator extends TvItemDecorator {

    private static final String TAG = "ProgramItemViewDecorator";
    /**
     * This is the holder most recently focused through this decorator's listener, shared by every
     * holder the decorator created; the listener uses it to deselect and collapse the previous
     * cell when another one gains focus.
     */
    private ViewHolder prevSelected;


    /**
     * These pixel sizes and alphas are filled by initDimens during the base constructor, so they
     * must not get field initializers, which would overwrite them afterwards.
     */
    private int programItemWidthNotActive;
    private int programItemWidthActive;
    private int programBtnContainerWidth;
    private int programBtnContainerMargin;
    private float programNameSizeNotActive;
    private float programNameSizeActive;
    private float itemBackGroundNotActiveAlpha;
    private float programNameActiveAlpha;
    private float programNameNotActiveAlpha;
    private float progressTimeActiveAlpha;

    @Override
    void elevate(boolean elevate, BaseViewHolder holder) {
        // The base call sets elevation and scale, and then the margins are cleared whether the
        // cell is raised or lowered; the focus listener therefore sets its own margins only after
        // calling this.
        super.elevate(elevate, holder);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        holder.itemView.requestLayout();
    }


    private void hideAdditionalData(ViewHolder holder) {
        // This returns the cell to its unfocused look: scale 1.0, no elevation, no margins, and
        // the focus-only views hidden.
        elevate(false, holder);
        setAlpha(false, holder);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        int margin = 0;
        params.setMargins(0, margin, 0, margin);
    }

    private void setIfSerialInfo(ViewHolder holder) {

        // A field counts as defined when its text is not equal to the empty string, and each
        // delimiter shows only between two defined values: season "2", episode "" and part "1"
        // hide both delimiters.
        boolean seasonIsDefined = !holder.seasonNumber.getText().equals("");
        boolean episodeIsDefined = !holder.episodeNumber.getText().equals("");
        boolean partIsDefined = !holder.part.getText().equals("");

        if (seasonIsDefined && episodeIsDefined) {
            holder.seasonDelimiter.setVisibility(View.VISIBLE);
        } else {
            holder.seasonDelimiter.setVisibility(View.GONE);
        }

        if (partIsDefined && episodeIsDefined) {
            holder.episodeDelimiter.setVisibility(View.VISIBLE);
        } else {
            holder.episodeDelimiter.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        return new ProgramItemViewDecorator.ViewHolder(view);
    }

    @Override
    protected void initDimens() {
        super.initDimens();
        Resources resources = ResourceHelper.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        App.getLogger().d(TAG, String.format(
                "initDimens: w: %s, h: %s, density: %s, ",
                dm.widthPixels,
                dm.heightPixels,
                dm.densityDpi
        ));
        // Sizes are read in pixels, and the name sizes are later applied with COMPLEX_UNIT_PX, so
        // no further density scaling happens when they are set.
        programItemWidthNotActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_not_active);
        programItemWidthActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_active);
        programBtnContainerWidth = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_width);
        programBtnContainerMargin = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_left_margin);
        programNameSizeNotActive = ResourceHelper.getPixeDimension(R.dimen.tv_page_program_name_size_not_active);
        programNameSizeActive = ResourceHelper.getPixeDimension(R.dimen.tv_page_program_name_size_active);
        programNameNotActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_name_not_active_alpha);
        itemBackGroundNotActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_item_background_not_active_alpha);
        programNameActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_name_active_alpha);
        progressTimeActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_progress_time_active_alpha);
        // The last logged value divides the pixel name size by the density factor, which gives
        // that size in density-independent units.
        App.getLogger().d(TAG, String.format("initDimens: w: %s, h: %s, densityDP: %s, density: %s, programNameSizeNotActive: %s, programNameSizeNotActiveDens: %s",
                dm.widthPixels,
                dm.heightPixels,
                dm.densityDpi,
                dm.density,
                programNameSizeNotActive,
                programNameSizeNotActive / dm.density
        ));
    }

    /**
     * A notActive value of true shrinks the cell to programItemWidthNotActive and hides everything
     * but the name. A value of false widens it and shows the image, the button row and, for
     * programs not marked future, the progress time; isFutureProgram is read only in that branch.
     */
    public void setActiveMode(ViewHolder viewHolder, boolean notActive, boolean isFutureProgram) {
        if (notActive) {
            setIfSerialInfo(viewHolder);
            viewHolder.programDescription.setVisibility(View.GONE);
            viewHolder.btnContainerTv.setVisibility(View.GONE);
            viewHolder.btnContainer.setVisibility(View.GONE);
            viewHolder.programImage.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.progresBarTime.setVisibility(View.GONE);
            viewHolder.programName.setAlpha(programNameNotActiveAlpha);
            viewHolder.progresBarTime.setAlpha(progressTimeActiveAlpha);
            viewHolder.programName.setTextSize(TypedValue.COMPLEX_UNIT_PX, programNameSizeNotActive);
            // Only a selected holder has its background alpha changed here; unselected holders
            // keep whatever background alpha they already had.
            if (viewHolder.isSelected()) {
                AnimatorUtils.prepareViewAlphaAnimator(viewHolder.itemContainer.getBackground(), itemBackGroundNotActiveAlpha)
                        .setDuration(0)
                        .start();
            }
            // Only the left padding is reset to 0; the other three paddings are read back and
            // kept.
            viewHolder.itemContainer.setPadding(0, viewHolder.itemContainer.getPaddingTop(), viewHolder.itemContainer.getPaddingRight(), viewHolder.itemContainer.getPaddingBottom());
            // The width is written into the layout params and takes effect on the next layout
            // pass, which the elevate call below requests.
            viewHolder.itemView.getLayoutParams().width = programItemWidthNotActive;
            elevate(false, viewHolder);
        } else {
            viewHolder.programImage.setVisibility(View.VISIBLE);
            if (!isFutureProgram) {
                viewHolder.progresBarTime.setVisibility(View.VISIBLE);
            }
            viewHolder.btnContainerTv.setVisibility(View.VISIBLE);
            // Image alpha is an int from 0 to 255, so an active alpha of 0.9 gives (int)229.5 =
            // 229.
            viewHolder.programImage.setImageAlpha((int)(programNameActiveAlpha * 255));
            viewHolder.progresBarTime.setAlpha(programNameActiveAlpha);
            viewHolder.programName.setAlpha(programNameActiveAlpha);
            viewHolder.programName.setTextSize(TypedValue.COMPLEX_UNIT_PX, programNameSizeActive);
            if (viewHolder.isSelected()) {
                AnimatorUtils.prepareViewAlphaAnimator(viewHolder.itemContainer.getBackground(), DEFAULT_ALPHA)
                        .setDuration(0)
                        .start();
                // The action buttons appear only for a selected holder, while the button row
                // container above appears for any active cell.
                viewHolder.btnContainer.setVisibility(View.VISIBLE);
            }
            viewHolder.itemContainer.setPadding(0, viewHolder.itemContainer.getPaddingTop(), viewHolder.itemContainer.getPaddingRight(), viewHolder.itemContainer.getPaddingBottom());
            // The active width adds the button container and its left margin to the item width,
            // for example 300 + 16 + 120 = 436 pixels.
            viewHolder.itemView.getLayoutParams().width = programItemWidthActive + programBtnContainerMargin + programBtnContainerWidth;
            // This refreshes the start time colour from the container's current focus and
            // isFutureProgram.
            viewHolder.changeStartTimeColor();
        }
        viewHolder.itemView.invalidate();
    }

    @Override
    public void setAlpha(boolean hasFocus, BaseViewHolder viewHolder) {
        ProgramItemViewDecorator.ViewHolder customViewHolder = (ProgramItemViewDecorator.ViewHolder) viewHolder;

        // Date rows are left untouched; for all other rows the delimiters are rechecked on every
        // call.
        if (!customViewHolder.isDate) {
            setIfSerialInfo(customViewHolder);

            if (hasFocus) {
                customViewHolder.programDescription.setVisibility(View.VISIBLE);
                customViewHolder.btnContainer.setVisibility(View.VISIBLE);
                customViewHolder.programName.setAlpha(DEFAULT_ALPHA);
                customViewHolder.programImage.setAlpha(DEFAULT_ALPHA);
                customViewHolder.programImage.setImageAlpha((int)(DEFAULT_ALPHA * 255));
            } else {
                customViewHolder.programDescription.setVisibility(View.GONE);
                customViewHolder.btnContainer.setVisibility(View.GONE);
                // Unfocused name is at 0.8 view alpha, and the image is at (int)(0.8 * 255) = 204
                // image alpha. View alpha and image alpha are separate properties, so the focused
                // branch above resets both.
                customViewHolder.programName.setAlpha(0.8f);
                customViewHolder.programImage.setImageAlpha((int)(0.8f * 255));
            }
        }
    }

    @Override
    public void setOnFocusChangeListener(BaseViewHolder holder, View.OnFocusChangeListener focusChangeListener) {
        ProgramItemViewDecorator.ViewHolder viewHolder = (ProgramItemViewDecorator.ViewHolder) holder;
        viewHolder.itemContainer.setOnFocusChangeListener(new ProgramItemViewDecorator.OnFocusChangeListener(viewHolder, focusChangeListener));
    }

    public class ViewHolder extends BaseViewHolder {

        /**
         * When isDate is true, setAlpha does nothing; isFutureProgram keeps the progress time
         * hidden in active mode and selects the start time colour.
         */
        public boolean isDate = false;
        public boolean isFutureProgram = false;

        public ImageView programImage;
        public TextView programName;
        public ProgressBar progressBar;
        public TextView seasonNumber;
        public TextView episodeNumber;
        public TextView part;
        public ImageView seasonDelimiter;
        public ImageView episodeDelimiter;
        public TextView progresBarTime;
        public TextView programDescription;
        public LinearLayout btnContainer;
        public TextView dateItemText;
        public ActionTvButton buttonMoreInfo;
        public ActionTvButton buttonSecondAction;
        public ActionTvButton buttonThirdAction;
        public LinearLayout seasonEpisodePartContainer;
        public LinearLayout timeProgressContainer;
        public TextView programNotActiveStartTime;
        public TextView programStartTime;

        ViewGroup btnContainerTv;

        public Disposable disposable;

        /**
         * The listener is kept so the same instance can be removed later; the field is null when
         * no listener is registered.
         */
        private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener;

        /**
         * This overlay has alpha 0.4 while focus is inside the button row and 0 otherwise.
         */
        View fader;


        ViewHolder(View root) {
            // programImage here and the base image field both look up R.id.icon, so they refer to
            // the same view.
            super(root, ProgramItemViewDecorator.this);
            programImage = root.findViewById(R.id.icon);
            programName = root.findViewById(R.id.name);
            progressBar = root.findViewById(R.id.pb_timeline);
            seasonNumber = root.findViewById(R.id.season_number);
            episodeNumber = root.findViewById(R.id.episode_number);
            part = root.findViewById(R.id.part);
            seasonDelimiter = root.findViewById(R.id.delimiter_season);
            episodeDelimiter = root.findViewById(R.id.delimiter_episode);
            progresBarTime = root.findViewById(R.id.tv_time_progress);
            programDescription = root.findViewById(R.id.tv_program_description);
            btnContainer = root.findViewById(R.id.ll_program_action_btn_container);
            btnContainerTv = root.findViewById(R.id.tv_fragment_btn_container);
            buttonMoreInfo = root.findViewById(R.id.button_more_info);
            buttonSecondAction = root.findViewById(R.id.second_button);
            buttonThirdAction = root.findViewById(R.id.third_button);
            seasonEpisodePartContainer = root.findViewById(R.id.season_episode_part_container);
            timeProgressContainer = root.findViewById(R.id.tv_page_time_progress_container);
            programNotActiveStartTime = root.findViewById(R.id.tv_page_text_start_time);
            dateItemText = root.findViewById(R.id.tv_fragment_program_item_date_tv);
            programStartTime = root.findViewById(R.id.tv_page_item_start_time);
            fader = root.findViewById(R.id.program_item_fade);
        }

        public void addOnGlobalFocusChangeListener() {
            if (btnContainer != null) {
                // The listener fires for any focus change in the window, not only in this cell,
                // and indexOfChild matches only direct children of btnContainer, so a button
                // nested deeper counts as outside the row.
                onGlobalFocusChangeListener = (oldFocus, newFocus) -> {
                    if (btnContainer.indexOfChild(newFocus) != -1) {
                        fader.setAlpha(0.4f);
                        // The second and third buttons are focusable only while focus is already
                        // inside the row, so navigation can move between them only from within it.
                        buttonSecondAction.setFocusable(true);
                        buttonThirdAction.setFocusable(true);
                    } else {
                        buttonSecondAction.setFocusable(false);
                        buttonThirdAction.setFocusable(false);
                        fader.setAlpha(0f);
                    }
                    // The start time colour is refreshed on every window focus change, whichever
                    // branch ran.
                    changeStartTimeColor();
                };
                // Call removeOnGlobalFocusChangeListener before adding again, because the field
                // holds only the latest listener and an earlier one could no longer be removed.
                btnContainer.getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
            }
        }

        public void changeStartTimeColor() {

            // Focus on the container takes priority; otherwise programs marked future get one
            // colour and all other programs get another.
            if (itemContainer.isFocused()) {
                programStartTime.setTextColor(ResourceHelper.getColor(R.color.text_focused));
            } else if (!isFutureProgram) {
                programStartTime.setTextColor(ResourceHelper.getColor(R.color.spannable_time_colors));
            } else {
                programStartTime.setTextColor(ResourceHelper.getColor(R.color.lighten60));
            }
        }

        public void removeOnGlobalFocusChangeListener() {
            if (btnContainer != null && onGlobalFocusChangeListener != null) {
                // Clearing the field makes a second call do nothing.
                btnContainer.getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
                onGlobalFocusChangeListener = null;
            }
        }

        public void hideAdditionalData() {
            ProgramItemViewDecorator.this.hideAdditionalData(this);
        }

    }

    private class OnFocusChangeListener implements View.OnFocusChangeListener {
        private final ProgramItemViewDecorator.ViewHolder viewHolder;
        private final View.OnFocusChangeListener focusChangeListener;

        OnFocusChangeListener(ProgramItemViewDecorator.ViewHolder viewHolder, View.OnFocusChangeListener focusChangeListener) {
            this.viewHolder = viewHolder;
            this.focusChangeListener = focusChangeListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The hasFocus value is only forwarded to the caller's listener; the styling below
            // runs the same way whether focus was gained or lost.
            App.getLogger().d(ProgramsGridDecorator.TAG, "onFocusChange: ");
            focusChangeListener.onFocusChange(v, hasFocus);

            // Moving to another cell deselects and collapses the previous holder, and refocusing
            // the same holder skips this step.
            if (prevSelected != null && prevSelected != viewHolder) {
                prevSelected.setSelected(false);
                hideAdditionalData(prevSelected);
            }
            viewHolder.setSelected(true);
            prevSelected = viewHolder;

            elevate(true, viewHolder);
            setAlpha(true, viewHolder);

            // The extra space equals the height growth from scaling: a height of 200 with an
            // imageScale of 1.1 gives (int)(200 * 0.1) = 20 pixels below, and 20 above too unless
            // the cell is at adapter position 0, which gets no top margin.
            int plus = (int) (viewHolder.itemView.getHeight() * (imageScale - 1f));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            int margin = viewHolder.getBindingAdapterPosition() == 0 ? 0 : plus;
            params.setMargins(0, margin, 0, plus);
            // The layout request is posted, so it runs in a later pass of the UI thread's message
            // queue instead of inside the focus callback.
            viewHolder.itemView.post(viewHolder.itemView::requestLayout);
        }
    }
}
