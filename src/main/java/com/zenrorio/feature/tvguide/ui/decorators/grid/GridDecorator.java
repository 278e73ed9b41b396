/*
 * Base class for the TV guide grid decorators. It holds the grid and its background, loads the
 * shared pixel dimensions, and then lets each subclass configure the grid through
 * updateVerticalGridView.
 */
package com.zenrorio.feature.tvguide.ui.decorators.grid;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;

import com.zenrorio.R;
import com.zenrorio.tools.helpers.ResourceHelper;

public abstract class GridDecorator {
    /**
     * Package-private, so subclasses in this package read the grid, the background and the
     * dimensions directly.
     */
    final VerticalGridView verticalGridView;
    final View background;

    /**
     * Null when the decorator is built through the two-argument constructor.
     */
    @Nullable
    View progressView;
    private int  programItemWidthNotActive;
    int programItemWidthActive;
    int verticalSpacing;
    int programBackgroundWidthNotActive;
    int programBackgroundWidthActive;
    int programBtnContainerWidth;
    int programBtnContainerMargin;


    GridDecorator(VerticalGridView verticalGridView, View background) {
        this(verticalGridView, background, null);
    }

    GridDecorator(VerticalGridView verticalGridView, View background, @Nullable View progressView) {
        this.verticalGridView = verticalGridView;
        this.background = background;
        this.progressView = progressView;

        initDimens();
        // This call runs inside the base constructor, before any subclass field initializers. An
        // override therefore sees subclass fields at their default values, but it can rely on the
        // fields set above, including the dimensions.
        updateVerticalGridView();
    }

    private void initDimens() {
        programItemWidthNotActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_not_active);
        programItemWidthActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_active);
        verticalSpacing = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_channels_vertical_spacing);
        // The background widths reuse the item widths, so background and items match in each
        // state.
        programBackgroundWidthNotActive = programItemWidthNotActive;
        programBackgroundWidthActive = programItemWidthActive;
        programItemWidthActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_active);
        programBtnContainerWidth = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_width);
        programBtnContainerMargin = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_left_margin);
    }

    protected abstract void updateVerticalGridView();
}
