package service.packages

import com.zenrorio.pay.subscription.model.AdditionalParams

internal object ServicePackageUtils {

    /**
     * showInBasicInfo must be exactly true, so null counts as not purchasable; paramsDescription
     * must be non-null and non-empty.
     */
    fun isPurchasable(item: AdditionalParams) =
        item.showInBasicInfo == true && !item.paramsDescription.isNullOrEmpty()
}
