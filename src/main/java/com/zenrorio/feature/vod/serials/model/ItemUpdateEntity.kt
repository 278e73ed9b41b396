/*
 * Contract for views that can show and hide a progress bar.
 */
package com.zenrorio.feature.vod.serials.model

interface ItemUpdateEntity {

    fun showProgressBar()
    fun hideProgressBar()
}
