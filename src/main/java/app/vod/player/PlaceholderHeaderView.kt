/*
 * A LinearLayout that inflates the player header placeholder layout into itself when it is built,
 * and holds no state or behaviour beyond that.
 */
package app.vod.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenrorio.R

class PlaceholderHeaderView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated views as children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_player_header_placeholder, this)
    }
}
