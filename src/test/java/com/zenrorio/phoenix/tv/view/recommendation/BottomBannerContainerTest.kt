package com.zenrorio.phoenix.tv.view.recommendation

import android.app.Application
import android.view.View
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The banner row's container passes the framework's focus search on, also when that finds no view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BottomBannerContainerTest {

    @Test
    fun aSearchThatFindsNoViewAnswersNoneRatherThanCrashing() {
        // alone, with no parent, the framework's search finds nothing in any direction
        assertNull(BottomBannerContainer(RuntimeEnvironment.getApplication()).focusSearch(View.FOCUS_LEFT))
    }
}
