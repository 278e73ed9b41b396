/*
 * Declares the icon-scaling step that each TV item decorator provides.
 */
package com.zenrorio.phoenix.tv.view.tv.decorators.item;

interface ItemDecorator {
    void scaleImageToDimen(float scale, float scaleX, TvItemDecorator.BaseViewHolder holder);
}
