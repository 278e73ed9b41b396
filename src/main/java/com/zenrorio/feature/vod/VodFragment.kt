/*
 * Contract for a screen that launches two activities, each given a Bundle of intent extras.
 */
package com.zenrorio.feature.vod

import android.os.Bundle

interface VodFragment {

    fun startMoreInfActivityForResult(intentExtras: Bundle)

    fun startGridActivity(intentExtras: Bundle)
}
