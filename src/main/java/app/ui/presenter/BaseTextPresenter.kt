package app.ui.presenter

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.O_2
import androidx.leanback.widget.U_2
import androidx.leanback.widget.W_2
import androidx.leanback.widget.v_2

abstract class BaseTextPresenter : W_2() {

    private var fallbackInfo: v_2? = null

    override fun e(viewHolder: O_2.a_2, item: Any?) {
        // A hard cast, so an item that is neither U_2 nor null throws ClassCastException.
        val info = (item as U_2?)?.e()
        val info1 = fallbackInfo ?: info
        (viewHolder as W_2.a_2).b.apply {
            info1
                ?.let {
                    // VISIBLE is set again on each bind because a reused holder may still be GONE
                    // from a previous item.
                    setVisibility(View.VISIBLE)
                    (findViewById<View>(R.id.tv_card_description) as TextView).text = it.c()
                }
                ?: run { setVisibility(View.GONE) }
        }
    }
}
