package service.packages

import com.zenrorio.pay.offer.model.OfferItem

internal object ServicePackageUtils {

    /**
     * enabled must be exactly true, so null counts as not purchasable; label must be non-null and
     * non-empty.
     */
    fun isPurchasable(item: OfferItem) =
        item.enabled == true && !item.label.isNullOrEmpty()
}
