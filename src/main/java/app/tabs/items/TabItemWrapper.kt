/*
 * Adapts a Dm.f_2 item to a tabs interface, reading its title and height through the held resolver
 * and display metrics.
 */
package app.tabs.items

import Be.d_2
import Me.Dm
import Me.Lj
import Me.j0_2
import Sd.r0
import android.util.DisplayMetrics
import com.yandex.div.internal.widget.tabs.e_2

class TabItemWrapper(
        val item: Dm.f_2,
        private val displayMetrics: DisplayMetrics,
        private val resolver: d_2,
) : e_2.g_2.a_2 {
    override fun getTitle(): String = item.b.c(resolver)

    override fun b(): j0_2? = item.c

    override fun a(): Int? {
        val height = item.a_6.b().height

        // Returns null for any height not of type Lj.c_2.
        return if (height is Lj.c_2) height.r0(displayMetrics, resolver) else null
    }
}
