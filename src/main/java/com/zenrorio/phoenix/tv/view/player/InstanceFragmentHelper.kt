/*
 * Creates a fragment of a reified type by reflection and stores each name-to-integer pair in its
 * arguments bundle.
 */
package com.zenrorio.phoenix.tv.view.player

import android.os.Bundle
import androidx.fragment.app.Fragment

class InstanceFragmentHelper {
    companion object {
        private inline fun <reified T : Fragment> instanceOf(vararg params: Pair<String, Int>): T {
            // Needs a public no-argument constructor; a later pair with a repeated key overwrites
            // the earlier value.
            return (T::class.java.newInstance() as T).also {
                it.arguments = Bundle().apply {
                    params.forEach { param ->
                        putInt(param.first, param.second)
                    }
                }
            }
        }
    }

}
