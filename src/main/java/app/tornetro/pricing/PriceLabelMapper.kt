/*
 * Declares the price-label contract, where map simply delegates to buildLabel. PriceParam carries
 * the minimum price, an optional server button name, the action, and two flags that default to
 * false.
 */
package app.tornetro.pricing

import com.zenrorio.common.Mapper
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

interface PriceLabelMapper : Mapper<PriceLabelMapper.PriceParam, String> {
    fun buildLabel(value: PriceParam): String

    override fun map(value: PriceParam): String = buildLabel(value)

    data class PriceParam(
        val minPrice: Double?,
        val btnServerName: String?,
        val btnAction: TvodAction,
        val forcePrice: Boolean = false,
        val isMelneNia: Boolean = false
    )
}
