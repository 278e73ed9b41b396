/*
 * Action names for collection screens, banner presses and the more button;
 * COLLECTIONS_UI_COLLECTION_SHOWN equals VodEventActions.VOD_UI_COLLECTION_SHOWN, so that string
 * is shared.
 */
package com.zenrorio.proto.events

object CollectionsEventActions {
    const val COLLECTIONS_UI_BANNER_COLLECTION_PRESSED = "UiBannerCollectionPressed"
    const val COLLECTIONS_UI_MORE_COLLECTION_BUTTON_PRESSED = "UiMoreCollectionButtonPressed"
    const val COLLECTIONS_UI_COLLECTION_SHOWN = "UiCollectionShown"
    const val COLLECTIONS_UI_SCREEN_SHOWN = "UiCollectionsScreenShown"
    const val COLLECTIONS_UI_GRID_SCREEN_SHOWN = "UiCollectionsGridScreenShown"
}
