package backpress

import androidx.activity.OnBackPressedCallback

/** The back-press callback under the name its screens use. */
typealias BackPressCallback = OnBackPressedCallback
