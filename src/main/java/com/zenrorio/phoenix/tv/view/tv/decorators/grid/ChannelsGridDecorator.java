/*
 * Lays out the channels column and keeps one channel row marked selected, both through the grid's
 * selection callback and, once registered, through global focus changes between the grid's rows.
 * Layout setup is posted so it runs after construction. fade starts a width animator between the
 * full and faded widths on each change of state. Selection changes also move the parent's clip
 * bounds and insets through GridDecorator.updateClipBounds, and small helpers pass lookups and a
 * flag through to the grid's ChannelAdapter.
 */
package com.zenrorio.phoenix.tv.view.tv.decorators.grid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.tv.utils.AnimatorUtils;
import com.zenrorio.phoenix.tv.view.tv.adapters.ChannelAdapter;
import com.zenrorio.phoenix.tv.view.tv.decorators.item.ChannelItemViewDecorator;
import com.zenrorio.phoenix.tv.view.tv.decorators.item.TvItemDecorator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class ChannelsGridDecorator extends GridDecorator {

    public static final String TAG = "ChannelsGridDecorator";
    /**
     * Position whose clip bounds were last applied; starting at -1 means the first selection, even
     * of position 0, always applies them.
     */
    private int lastUpdatedChannelPosition = -1;
    private boolean channelsIsFaded;

    private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener;

    {
        // Acts only when focus moves from one direct child of the grid to another; a move into or
        // out of the grid, or a null old focus, gives -1 and is ignored. Both holders must be
        // ChannelItemViewDecorator.ViewHolder.
        onGlobalFocusChangeListener = (oldFocus, newFocus) -> {
            if (verticalGridView.indexOfChild(newFocus) != -1 && verticalGridView.indexOfChild(oldFocus) != -1) {
                ((ChannelItemViewDecorator.ViewHolder) verticalGridView.getChildViewHolder(oldFocus)).setSelected(false);
                ((ChannelItemViewDecorator.ViewHolder) verticalGridView.getChildViewHolder(newFocus)).setSelected(true);
            }
        };
    }


    public ChannelsGridDecorator(VerticalGridView verticalGridView, View background) {
        super(verticalGridView, background);
    }

    protected void updateVerticalGridView() {
        // Both steps are posted, so they run on the UI thread after the constructor has returned
        // and the field initializers above have run; the width is therefore not yet applied when
        // construction ends, and the two runnables run in the order posted.
        verticalGridView.post(() -> {
            ViewGroup.LayoutParams layoutParams = verticalGridView.getLayoutParams();
            layoutParams.width = channelItemWidth;
            verticalGridView.setLayoutParams(layoutParams);
        });
        verticalGridView.post(() -> {
            verticalGridView.setVerticalSpacing(verticalSpacing);
            verticalGridView.setOnChildViewHolderSelectedListener(new OnChannelViewHolderSelectedListener());
            background.getLayoutParams().width = channelBackgroundWidth;
        });

    }

    public final void fade(boolean isFaded) {
        // Unlike the categories column there is no alpha animation here, only the width change;
        // isInitialPosition is cleared only when unfading.
        if (channelsIsFaded != isFaded) {
            App.getLogger().d(TAG, "fadeChannels");
            List<Animator> animators = new ArrayList<>();
            if (isFaded) {
                animators.add(AnimatorUtils.prepareWidthAnimator(verticalGridView, background, channelItemWidthFade));
            } else {
                animators.add(AnimatorUtils.prepareWidthAnimator(verticalGridView, background, channelItemWidth));
                isInitialPosition = false;
            }
            channelsIsFaded = isFaded;
            AnimatorSet setByTime = AnimatorUtils.prepareAnimatorSetForAnimatorList(animators);
            setByTime.start();
        }
        this.isFaded = isFaded;
    }


    private class OnChannelViewHolderSelectedListener extends OnChildViewHolderSelectedListener {

        TvItemDecorator.BaseViewHolder prevSelected;

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            App.getLogger().d(TAG, "onChildViewHolderSelected: " + position);
            // Clip bounds are recomputed only when the position changes, while the selected flags
            // are updated on every callback.
            if (lastUpdatedChannelPosition != position) {
                updateClipBounds(position, verticalGridView);
                lastUpdatedChannelPosition = position;
            }
            if (prevSelected != null) {
                prevSelected.setSelected(false);
            }
            // Holders must be TvItemDecorator.BaseViewHolder, or the cast throws; a null child
            // leaves nothing selected.
            prevSelected = (TvItemDecorator.BaseViewHolder) child;
            if (prevSelected != null) {
                prevSelected.setSelected(true);
            }
        }
    }


    public int getChannelIndex(Channel channel) {
        // The adapter must be a ChannelAdapter or the cast throws; with no adapter set the result
        // is 0.
        ChannelAdapter adapter = (ChannelAdapter) verticalGridView.getAdapter();
        if (adapter != null) {
            return adapter.getChannelPosition(channel);
        } else {
            return 0;
        }
    }

    public void setIsBlockCheckIsNewFocused(Boolean isBlockCheckIsNewFocused) {
        ChannelAdapter adapter = (ChannelAdapter) verticalGridView.getAdapter();
        if (adapter != null) {
            adapter.setBlockCheckIsNewFocused(isBlockCheckIsNewFocused);
        }
    }

    /**
     * Returns whether the channels column is faded
     */
    public boolean isFaded() {
        return channelsIsFaded;
    }

    /**
     * Registers on the grid's current ViewTreeObserver; removeOnGlobalChangeListener detaches it
     * because both use the one listener instance held in the field.
     */
    public void initOnGlobalChangeListener() {
        verticalGridView.getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }

    public void removeOnGlobalChangeListener() {
        verticalGridView.getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }
}
