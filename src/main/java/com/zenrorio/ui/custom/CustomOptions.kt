/*
 * Image request options built from resource ids given at construction, plus accessors that return
 * the card width and height resolved to pixels.
 */
package com.zenrorio.ui.custom

class CustomOptions(private val cardViewWidth: Int, private val cardViewHeight: Int, private val stubDrawableResId: Int) : ImageRequestOptions() {
    override fun getStubDrawableResId(): Int = stubDrawableResId

    override fun getCardViewHeight(): Int = cardViewHeight

    override fun getCardViewWidth(): Int = cardViewWidth

    /**
     * Resolves the same dimension resource that the request's override size uses.
     */
    fun getWidth(): Int = getResolvedDimen(cardViewWidth)

    fun getHeight(): Int = getResolvedDimen(cardViewHeight)

}
