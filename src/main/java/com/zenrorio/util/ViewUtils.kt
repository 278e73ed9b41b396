/*
 * Static helpers that find the activity behind a lifecycle owner and read screen size, the
 * auto-rotate setting, device class and orientation from a Context.
 */
package com.zenrorio.util

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.JvmStatic

class ViewUtils {

    companion object {

        private const val TABLET_SMALLEST_WIDTH_DP = 600

        @JvmStatic
        fun getActivity(owner: LifecycleOwner): FragmentActivity? {
            // Only AppCompatActivity instances and fragments are resolved; any other owner gives
            // null, and so does a fragment not attached to an activity.
            when (owner) {
                is AppCompatActivity -> {
                    return owner
                }
                is Fragment -> {
                    return owner.activity
                }
                else -> return null
            }
        }

        @JvmStatic
        fun getDeviceScreenSize(context: Context?): Size {
            // A null context yields a 0x0 size instead of throwing.
            if (context == null) {
                return Size(0, 0)
            }

            val metrics = context.resources.displayMetrics
            return Size(metrics.widthPixels, metrics.heightPixels)
        }

        @JvmStatic
        fun isDeviceRotationAvailable(context: Context): Boolean = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

        @JvmStatic
        fun isLandscapeTablet(context: Context) = !isPhoneDevice(context) && !isPortraitOrientation(context)

        @JvmStatic
        fun isPhoneDevice(context: Context): Boolean {
            // Smallest width below 600dp counts as a phone: for example, 411dp is a phone and
            // 600dp is a tablet, in either orientation.
            return context.resources.configuration.smallestScreenWidthDp < TABLET_SMALLEST_WIDTH_DP
        }

        @JvmStatic
        fun isPortraitOrientation(context: Context): Boolean = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }
}
