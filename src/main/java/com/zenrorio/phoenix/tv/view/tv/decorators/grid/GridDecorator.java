/*
 * Holds the state shared by the category, channel and program column decorators: the grid and its
 * background view, the fade flag and sizes loaded from dimension resources. Construction loads the
 * sizes first and then calls the subclass's updateVerticalGridView, so subclass setup can read
 * every size. updateClipBounds adjusts the grid's parent view as the selection moves. It switches
 * between one look for position 0 and another for every other position.
 */
package com.zenrorio.phoenix.tv.view.tv.decorators.grid;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.DividerItemDecoration;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.tricoloronline.R;

public abstract class GridDecorator {
    final VerticalGridView verticalGridView;
    protected final View background;

    /**
     * Last state passed to fade; subclasses set it on every call, whether or not an animation
     * starts.
     */
    protected boolean isFaded;

    int categoryItemWidth;
    int categoryItemWidthFade;
    int channelItemWidth;
    int channelItemWidthFade;

    int programItemWidthNotActive;
    int programItemWidthActive;

    int verticalSpacing;

    int categoryBackgroundWidth;

    int channelBackgroundWidth;

    int programBackgroundWidthNotActive;
    int programBackgroundWidthActive;

    int programBtnContainerMargin;
    int programBtnContainerWidth;

    /**
     * Subclasses clear this when a column is unfaded.
     */
    boolean isInitialPosition;
    protected View progressView;

    private int rectInset;
    private int topInset;

    private int rightInset;

    GridDecorator(VerticalGridView verticalGridView, View background) {
        this(verticalGridView, background, null);
    }

    GridDecorator(VerticalGridView verticalGridView, View background, View progressView) {
        this.verticalGridView = verticalGridView;
        this.background = background;
        this.progressView = progressView;
        initDimens();
        // updateVerticalGridView is overridden in each subclass and runs here, before any subclass
        // field initializer or instance initializer block, so overrides must not depend on those;
        // initDimens must stay first because the overrides read the sizes.
        updateVerticalGridView();
    }

    private void initDimens() {
        categoryItemWidth = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_category_item_width);
        categoryItemWidthFade = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_categories_faded_width);

        channelItemWidth = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_channel_item_width);
        channelItemWidthFade = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_channel_item_icon_width);

        programItemWidthNotActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_not_active);
        programItemWidthActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_active);

        verticalSpacing = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_channels_vertical_spacing);

        // Backgrounds are sized to match their item widths, so they share those resource values.
        categoryBackgroundWidth = categoryItemWidth;
        channelBackgroundWidth = channelItemWidth;
        programBackgroundWidthNotActive = programItemWidthNotActive;
        programBackgroundWidthActive = programItemWidthActive;
        rectInset = ResourceHelper.getPixeDimension(R.dimen.tv_page_grid_rect_inset);
        topInset = ResourceHelper.getPixeDimension(R.dimen.tv_page_grid_top_inset);
        rightInset = ResourceHelper.getPixeDimension(R.dimen.tv_page_grid_right_inset);

        programItemWidthActive = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_width_active);
        programBtnContainerWidth = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_width);
        programBtnContainerMargin = ResourceHelper.getPixeDimension(R.dimen.tv_fragment_program_item_action_btn_container_left_margin);
    }

    protected abstract void updateVerticalGridView();

    public abstract void fade(boolean isFaded);

    @SuppressLint("NewApi")
    void updateClipBounds(int position, VerticalGridView verticalGridView) {
        // For any position but 0, the parent clips to the grid's drawing rect grown by rectInset
        // on the left, right and bottom; for example a rect of (0, 0, 300, 800) with rectInset 10
        // becomes (-10, 0, 310, 810). Position 0 leaves the parent's clip bounds as they were.
        if (position != 0) {
            Rect rect = new Rect();
            verticalGridView.getDrawingRect(rect);
            rect.left -= rectInset;
            rect.right += rectInset;
            rect.bottom += rectInset;
            ((ViewGroup) verticalGridView.getParent()).setClipBounds(rect);
        }
        ((ViewGroup) verticalGridView.getParent()).setClipToPadding(!(position == 0));
        ((ViewGroup) verticalGridView.getParent()).setPadding(0, position == 0 ? topInset : 0, 0, 0);

        ((ViewGroup.MarginLayoutParams) ((ViewGroup) verticalGridView.getParent()).getLayoutParams())
                .setMargins(0, position == 0 ? 0 : topInset, rightInset, 0);
    }

    /**
     * Same as the two-argument version, except that the clip rect's right edge is the given value
     * plus rectInset instead of the drawing rect's right; with right 500 and rectInset 10 it ends
     * at 510.
     */
    void updateClipBounds(int position, VerticalGridView verticalGridView, int right) {
        if (position != 0) {
            Rect rect = new Rect();
            verticalGridView.getDrawingRect(rect);
            rect.left -= rectInset;
            rect.right = right;
            rect.right += rectInset;
            rect.bottom += rectInset;
            ((ViewGroup) verticalGridView.getParent()).setClipBounds(rect);
        }
        ((ViewGroup) verticalGridView.getParent()).setClipToPadding(!(position == 0));
        ((ViewGroup) verticalGridView.getParent()).setPadding(0, position == 0 ? topInset : 0, 0, 0);

        ((ViewGroup.MarginLayoutParams) ((ViewGroup) verticalGridView.getParent()).getLayoutParams())
                .setMargins(0, position == 0 ? 0 : topInset, rightInset, 0);
    }

    public final void addItemDecoration(DividerItemDecoration itemDecoration) {
    }

    public final void removeItemDecoration(DividerItemDecoration itemDecoration) {
    }

    public boolean isFaded() {
        return isFaded;
    }
}
