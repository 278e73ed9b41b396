/*
 * Builds the player's header by inflating the condensed channel info layout into this LinearLayout
 * when it is constructed, then adapting it for the player. The like button is hidden and the top
 * padding is replaced with a status-bar dimension. Focus is set up so that children get focus
 * before the header itself.
 */
package app.vod.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zenrorio.R

class PlayerHeaderView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_condensed_channel_info, this)
        val button = view.findViewById<View>(R.id.view_condensed_channel_info_like_button)
        button.setVisibility(GONE)
        // When inflate is given a root, it returns that root, so view is this header and the
        // padding change applies to the header itself.
        val paddingStatusBar = view.getContext().getResources().getDimensionPixelSize(R.dimen.player_header_padding_statusbar)
        view.setPadding(view.getPaddingLeft(), paddingStatusBar, view.getPaddingRight(), view.getPaddingBottom())
        setFocusable(true)
        setFocusableInTouchMode(true)
        // With FOCUS_AFTER_DESCENDANTS a focusable child takes focus first, and the header takes
        // focus only when no descendant wants it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
    }
}
