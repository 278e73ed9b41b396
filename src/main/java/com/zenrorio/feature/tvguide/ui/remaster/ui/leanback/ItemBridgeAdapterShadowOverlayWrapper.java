/*
 * Gives each item view of a leanback ItemBridgeAdapter shadow and overlay. A ShadowOverlayHelper,
 * supplied once, builds a ShadowOverlayContainer per item. The adapter calls createWrapper for
 * that container and then wrap to place the item inside it.
 */
package com.zenrorio.feature.tvguide.ui.remaster.ui.leanback;

import android.content.Context;
import android.view.View;

import androidx.leanback.widget.ShadowOverlayContainer;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ShadowOverlayHelper;

/**
 * A ItemBridgeAdapter Wrapper that handles shadow and overlay.
 */
public class ItemBridgeAdapterShadowOverlayWrapper extends ItemBridgeAdapter.Wrapper {

    private final ShadowOverlayHelper mHelper;

    public ItemBridgeAdapterShadowOverlayWrapper(ShadowOverlayHelper helper) {
        mHelper = helper;
    }

    @Override
    public View createWrapper(View root) {
        Context context = root.getContext();
        return mHelper.createShadowOverlayContainer(context);
    }

    /**
     * The cast holds because createWrapper always returns the helper's container.
     */
    @Override
    public void wrap(View wrapper, View wrapped) {
        ((ShadowOverlayContainer) wrapper).wrap(wrapped);
    }
}
