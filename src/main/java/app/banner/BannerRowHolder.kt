package app.banner

import androidx.leanback.widget.B_2
import androidx.leanback.widget.P_2

class BannerRowHolder(
    val adapter: CyclicBannerAdapter,
    presenter: P_2? = null
) : B_2(adapter, presenter){

    /**
     * The real item count, unlike the adapter's size(), which always reports Integer.MAX_VALUE.
     */
    fun getItemCount(): Int{
        return adapter.itemCount
    }

}
