package app.rows

import androidx.leanback.widget.N_2
import androidx.leanback.widget.v_2

/**
 * Header is optional; the null default passes no header to N_2.
 */
data class BackListRow(val header: v_2? = null) : N_2(header)
