/*
 * Hosts the settings screen: on creation it places a SettingsFragment into root_view and hands
 * each statusSource value from the OttSignalStatusCardItem view model to handleConnectionState.
 */
package com.zenrorio.feature.profile.pages.settings

import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivitySettingsBinding
import com.zenrorio.feature.router.BaseMdsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import app.settings3.OttSignalStatusCardItem

/**
 * Activity with settings options
 */
class ActivitySettings : BaseMdsActivity(R.layout.activity_settings),
    KoinComponent {

    /**
     * Bound to the root_view container, which is also where the settings fragment and any page it
     * opens are placed.
     */
    private val binding by viewBinding(ActivitySettingsBinding::bind, R.id.root_view)

    private val viewModel by viewModel<OttSignalStatusCardItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.root_view, SettingsFragment.createInstance(), SettingsFragment.TAG)
        }.commit()

        // The observer is tied to this activity's lifecycle, so LiveData delivers statusSource
        // values only while the activity is at least started.
        viewModel
            .statusSource
            .observe(this) { state ->
                handleConnectionState(state)
            }
    }
}
