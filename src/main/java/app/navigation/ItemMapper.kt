package app.navigation

import android.app.Activity

/** Opens what a clicked grid or row item leads to, from the parameters resolved for that item. */
interface ItemMapper {

    fun open(activity: Activity, params: LaunchParams)

    /** What an item resolves to: the screen to open and its arguments. */
    interface LaunchParams
}
