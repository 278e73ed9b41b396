/*
 * Plugs a CyclicBannerAdapter into a Leanback row, reporting the adapter's real item count rather
 * than its endless size().
 */
package app.banner

import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.PresenterSelector

class BannerRowHolder(
    val adapter: CyclicBannerAdapter,
    presenter: PresenterSelector? = null
) : ItemBridgeAdapter(adapter, presenter){

    override fun getItemCount(): Int{
        return adapter.itemCount
    }

}
