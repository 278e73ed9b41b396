/*
 * Hosts MyMovieFragment in the container view and hands each status emitted by
 * OttSignalStatusViewModel to handleConnectionState while the activity is alive.
 */
package com.zenrorio.feature.profile.pages.mymovie

import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityMyMovieBinding
import com.zenrorio.feature.router.BaseMdsActivity
import drm2.OttSignalStatusViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

class ActivityMyMovie : BaseMdsActivity(R.layout.activity_my_movie), KoinComponent {

    private val binding: ActivityMyMovieBinding by viewBinding(ActivityMyMovieBinding::bind, 2131427608)
    private val viewModel : OttSignalStatusViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // replace runs on every onCreate, including recreation, so any fragment restored by the
        // fragment manager is swapped for a fresh instance under MyMovieFragment.tag.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container,MyMovieFragment.newInstance(), MyMovieFragment.tag)
            .commit()
        // Tied to this activity's lifecycle, so statuses arrive only while it is at least started.
        viewModel.statusSource.observe(this) { handleConnectionState(it) }
    }

}
