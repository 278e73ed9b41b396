/*
 * Declares the mapper from a received array of purchase DTOs, with its meta, to a single
 * VodPurchase result.
 */
package com.zenrorio.watch.purchase.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.purchase.model.DTOVodPurchase
import com.zenrorio.watch.purchase.model.VodPurchase

interface DTOVodPurchaseToPurchaseMapper: Mapper<Item.ReceiveArrayItem<DTOVodPurchase>, VodPurchase> {

    /**
     * Only narrows the types; the result comes from the invoke in Mapper.
     */
    override fun invoke(value: Item.ReceiveArrayItem<DTOVodPurchase>): VodPurchase = super.invoke(value)
}
