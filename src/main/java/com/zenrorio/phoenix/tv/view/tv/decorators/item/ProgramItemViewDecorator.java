/*
 * Styles program rows in a TV schedule grid and keeps one row at a time expanded. A focus change
 * on a row's item container is first forwarded to the caller's listener. It then collapses the
 * previously chosen row and selects the new one. The new row is scaled and elevated through the
 * base class, its description and action buttons are revealed, and vertical margins sized to the
 * scale growth are set. The chosen row lives in prevSelected, shared by every holder this
 * decorator creates. setActiveMode separately switches a row between a narrow and a wide form, and
 * each holder can watch global focus so its extra buttons are focusable only while focus is inside
 * its button container.
 */
package com.zenrorio.phoenix.tv.view.tv.decorators.item;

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
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.utils.AnimatorUtils;
import com.zenrorio.phoenix.tv.view.ActionTvButton;
import com.zenrorio.phoenix.tv.view.tv.decorators.grid.ProgramsGridDecorator;
import com.zenrorio.tricoloronline.R;

import io.reactivex.disposables.Disposable;

public class ProgramItemViewDecorator extends TvItemDecorator {
    public static final String TAG = "ProgramItemViewDecorator";
    /**
     * The row expanded most recently, shared by all holders of this decorator; the focus listener
     * collapses it when a different row takes focus.
     */
    public ViewHolder prevSelected;
    /**
     * Pixel widths used by setActiveMode; the wide form adds the button container width and its
     * left margin to programItemWidthActive.
     */
    private int programItemWidthNotActive;
    private int programItemWidthActive;
    private int programBtnContainerWidth;
    private int programBtnContainerMargin;

    /**
     * Text sizes already in pixels, so they are applied with COMPLEX_UNIT_PX.
     */
    private float programNameSizeNotActive;
    private float programNameSizeActive;
    private int itemContainerActiveLeftPadding;
    /**
     * Alpha fractions from dimension resources, between 0 and 1 where a view or drawable alpha
     * expects that range.
     */
    private float programNameNotActiveAlpha;
    private float itemBackGroundNotActiveAlpha;
    private float programNameActiveAlpha;
    private float progressTimeActiveAlpha;


    /**
     * Passing true hides the description, buttons, image and progress views, dims and resizes the
     * name, sets the width to programItemWidthNotActive and resets elevation and scale. Passing
     * false shows the image, time and button area and widens the row.
     */
    public void setActiveMode(ViewHolder holder, boolean isActive) {
        if (isActive) {
            holder.programDescription.setVisibility(View.GONE);
            holder.btnContainerTv.setVisibility(View.GONE);
            holder.btnContainer.setVisibility(View.GONE);
            holder.programImage.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progresBarTime.setVisibility(View.GONE);
            holder.programName.setAlpha(programNameNotActiveAlpha);
            holder.programName.setTextSize(TypedValue.COMPLEX_UNIT_PX, programNameSizeNotActive);
            // Only a selected row has its background alpha changed; the zero duration applies the
            // value at once.
            if (holder.isSelected()) {
                AnimatorUtils.prepareViewAlphaAnimator(holder.itemContainer.getBackground(),
                        itemBackGroundNotActiveAlpha).setDuration(0).start();
            }
            // Left padding is set to 0 in both branches; top, right and bottom keep their current
            // values.
            holder.itemContainer.setPadding(0,
                    holder.itemContainer.getPaddingTop(),
                    holder.itemContainer.getPaddingRight(),
                    holder.itemContainer.getPaddingBottom());
            // The width is written into the existing layout params in place, and elevate below
            // then requests a layout of itemView.
            holder.itemView.getLayoutParams().width = programItemWidthNotActive;
            elevate(false, holder);

        } else {
            holder.programImage.setVisibility(View.VISIBLE);
            holder.progresBarTime.setVisibility(View.VISIBLE);
            holder.btnContainerTv.setVisibility(View.VISIBLE);
            holder.progresBarTime.setAlpha(progressTimeActiveAlpha);
            // ImageView image alpha is an int from 0 to 255, so the float fraction is scaled, e.g.
            // 0.9 gives (int) 229.5 = 229.
            holder.programImage.setImageAlpha((int) (255 * programNameActiveAlpha));
            holder.programName.setAlpha(programNameActiveAlpha);
            holder.programName.setTextSize(TypedValue.COMPLEX_UNIT_PX, programNameSizeActive);

            // As in the other branch, the background and the action buttons change only for a
            // selected row; unselected rows keep their current button visibility.
            if (holder.isSelected()) {
                AnimatorUtils.prepareViewAlphaAnimator(holder.itemContainer.getBackground(), DEFAULT_ALPHA)
                        .setDuration(0).start();
                holder.btnContainer.setVisibility(View.VISIBLE);
            }
            holder.itemContainer.setPadding(0,
                    holder.itemContainer.getPaddingTop(),
                    holder.itemContainer.getPaddingRight(),
                    holder.itemContainer.getPaddingBottom());
            // For example, 300 px active width, a 16 px margin and a 120 px button container give
            // a 436 px row.
            holder.itemView.getLayoutParams().width = programItemWidthActive + programBtnContainerMargin + programBtnContainerWidth;
        }
        holder.itemView.invalidate();


    }

    @Override
    protected void initDimens() {
        // The base values must be loaded first, because the base constructor calls this method
        // before this class's constructor code runs.
        super.initDimens();
        // The display metrics are only logged; none of the stored values depend on them here.
        DisplayMetrics displayMetrics = ResourceHelper.getResources().getDisplayMetrics();
        App.getLogger().d(TAG, String.format("initDimens: w: %s, h: %s, density: %s, ",
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                displayMetrics.densityDpi));

        programItemWidthNotActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_not_active);
        programItemWidthActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_active);
        programBtnContainerWidth = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_width);
        programBtnContainerMargin = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_left_margin);
        // Text sizes are read as pixels as well, which is why setActiveMode passes
        // COMPLEX_UNIT_PX.
        programNameSizeNotActive = ResourceHelper.getPixeDimension(R.dimen.tv_page_program_name_size_not_active);
        programNameSizeActive = ResourceHelper.getPixeDimension(R.dimen.tv_page_program_name_size_active);
        itemContainerActiveLeftPadding = ResourceHelper.getPixeDimension(R.dimen.tv_page_programm_item_active_left_padding);
        programNameNotActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_name_not_active_alpha);
        itemBackGroundNotActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_item_background_not_active_alpha);
        programNameActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_name_active_alpha);
        progressTimeActiveAlpha = ResourceHelper.getDimenFloatById(R.dimen.tv_page_program_progress_time_active_alpha);
        // The last value divides the pixel size by density to show it in dp, e.g. 24 px at density
        // 1.5 is 16.
        App.getLogger().d(TAG, String.format("initDimens: w: %s, h: %s, densityDP: %s, density: %s, programNameSizeNotActive: %s, programNameSizeNotActiveDens: %s",
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                displayMetrics.densityDpi,
                displayMetrics.density,
                programNameSizeNotActive
                , (programNameSizeNotActive / displayMetrics.density)
        ));
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setOnFocusChangeListener(BaseViewHolder holder, View.OnFocusChangeListener listener) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.itemContainer.setOnFocusChangeListener(new OnFocusChangeListener(viewHolder, listener));
    }

    @Override
    public void elevate(boolean hasFocus, BaseViewHolder holder) {
        super.elevate(hasFocus, holder);
        // The cast relies on itemView's params being MarginLayoutParams, which
        // RecyclerView.LayoutParams extends.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Every elevate call clears the margins, so the focus listener must set its margins after
        // calling elevate.
        layoutParams.setMargins(0, 0, 0, 0);
        holder.itemView.requestLayout();
    }

    @Override
    public void setAlpha(boolean hasFocus, BaseViewHolder holderBase) {
        ViewHolder holder = (ViewHolder) holderBase;
        // Date rows keep their look and only program rows react.
        if (!holder.isDate) {
            if (hasFocus) {
                holder.programDescription.setVisibility(View.VISIBLE);
                holder.btnContainer.setVisibility(View.VISIBLE);
                holder.programName.setAlpha(DEFAULT_ALPHA);
                // A full 255 image alpha matches DEFAULT_ALPHA on the name.
                holder.programImage.setAlpha(255);
            } else {
                holder.programDescription.setVisibility(View.GONE);
                holder.btnContainer.setVisibility(View.GONE);
                holder.programName.setAlpha(0.8f);
                // 204 out of 255 is the same 0.8 fraction as the name's alpha.
                holder.programImage.setImageAlpha(204);
            }
        }
    }

    /**
     * Full collapse of a row that lost its turn: elevate(false) resets scale, elevation and
     * margins and requests layout, then setAlpha hides the description and buttons.
     */
    private void hideAdditionalData(ViewHolder holder) {
        elevate(false, holder);
        setAlpha(false, holder);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
    }

    private class OnFocusChangeListener implements View.OnFocusChangeListener {
        private final ViewHolder viewHolder;
        private final View.OnFocusChangeListener onFocusChangeListener;


        OnFocusChangeListener(ViewHolder viewHolder, View.OnFocusChangeListener onFocusChangeListener) {
            this.viewHolder = viewHolder;
            this.onFocusChangeListener = onFocusChangeListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            App.getLogger().d(ProgramsGridDecorator.TAG, "onFocusChange: ");
            onFocusChangeListener.onFocusChange(v, hasFocus);
            // Only a different row is collapsed, so refocusing the current row skips the reset.
            if (prevSelected != null && prevSelected != viewHolder) {
                prevSelected.setSelected(false);
                hideAdditionalData(prevSelected);
            }
            viewHolder.setSelected(true);
            // The row is recorded before elevating so the next focus change knows which row to
            // collapse.
            prevSelected = viewHolder;
            elevate(true, prevSelected);
            setAlpha(true, prevSelected);
            // The margin equals the height gained from vertical scaling, e.g. height 200 with
            // imageScale 1.1 gives 20 px.
            int margin = (int) ((viewHolder.itemView.getHeight()) * (imageScale - 1));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            // The item at adapter position 0 gets no top margin, and every other row gets the same
            // margin above and below.
            int leftTopMargin = viewHolder.getAdapterPosition() == 0 ? 0 : margin;
            lp.setMargins(0, leftTopMargin, 0, margin);
            // Posted so the layout request runs in a later message on the main thread rather than
            // inside the focus callback.
            viewHolder.itemView.post(() -> viewHolder.itemView.requestLayout());
        }
    }

    /**
     * Holds the views of one program row; the decorator's methods read these fields directly.
     */
    public class ViewHolder extends TvItemDecorator.BaseViewHolder {
        public Disposable disposable;
        public ImageView programImage;
        public TextView programName;
        /**
         * True marks a date row, which setAlpha leaves untouched.
         */
        public boolean isDate = false;
        public ProgressBar progressBar;
        public TextView progresBarTime;
        public TextView programDescription;
        public LinearLayout btnContainer;
        public ImageView actionType;
        public TextView dateItemText;
        public TextView programStartTime;
        ViewGroup btnContainerTv;
        public ActionTvButton buttonMoreInfo;
        public ActionTvButton buttonSecondAction;
        public ActionTvButton buttonThirdAction;
        /**
         * Only the latest registered listener is kept, so add must not be called twice without
         * remove in between, or the earlier listener can no longer be removed.
         */
        private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener;

        /**
         * Overlay whose alpha is 0.4 while focus is inside btnContainer and 0 otherwise.
         */
        View fader;

        public ViewHolder(View view) {
            super(view, ProgramItemViewDecorator.this);

            programImage = view.findViewById(R.id.icon);
            programName = view.findViewById(R.id.name);
            progressBar = view.findViewById(R.id.pb_timeline);
            progresBarTime = view.findViewById(R.id.tv_time_progress);
            programDescription = view.findViewById(R.id.tv_program_description);
            btnContainer = view.findViewById(R.id.ll_program_action_btn_container);
            btnContainerTv = view.findViewById(R.id.tv_fragment_btn_container);
            buttonMoreInfo = view.findViewById(R.id.button_more_info);
            buttonSecondAction = view.findViewById(R.id.second_button);
            buttonThirdAction = view.findViewById(R.id.third_button);
            actionType = view.findViewById(R.id.tv_page_action_icon);
            dateItemText = view.findViewById(R.id.tv_fragment_program_item_date_tv);
            programStartTime = view.findViewById(R.id.tv_page_item_start_time);
            fader = view.findViewById(R.id.program_item_fade);
        }

        /**
         * Lets callers collapse this row without holding the outer decorator.
         */
        public void hideAdditionalData() {
            ProgramItemViewDecorator.this.hideAdditionalData(this);
        }

        public void addOnGlobalFocusChangeListener() {
            // Rows whose layout has no button container get no listener.
            if (btnContainer != null) {
                onGlobalFocusChangeListener = (oldFocus, newFocus) -> {
                    // indexOfChild checks only direct children and also returns -1 for null or for
                    // focus elsewhere, so then the second and third buttons become unfocusable and
                    // the fader clears.
                    if (btnContainer.indexOfChild(newFocus) == -1) {
                        buttonSecondAction.setFocusable(false);
                        buttonThirdAction.setFocusable(false);
                        fader.setAlpha(0.0f);
                    } else {
                        // Focus on any direct child, including buttonMoreInfo, makes the other two
                        // buttons reachable.
                        fader.setAlpha(0.4f);
                        buttonSecondAction.setFocusable(true);
                        buttonThirdAction.setFocusable(true);
                    }
                };
                btnContainer.getViewTreeObserver()
                        .addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
            }
        }

        public void removeOnGlobalFocusChangeListener() {
            // Does nothing when no listener was added; clearing the field lets add register a
            // fresh one.
            if (btnContainer != null && onGlobalFocusChangeListener != null) {
                btnContainer.getViewTreeObserver()
                        .removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
                onGlobalFocusChangeListener = null;
            }
        }
    }
}
