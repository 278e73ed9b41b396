/*
 * Hosts either the filter screen or the sort screen, chosen by a FilterPayload that callers put in
 * the launch intent through the companion's factory methods. onCreate reads the payload back from
 * the extras and puts the matching fragment into the mainGroup container. For sorting, a fragment
 * result listener is registered first; it copies the sort fragment's result into this activity's
 * result and finishes. Key events reach the topmost fragment before normal dispatch.
 */
package com.zenrorio.feature.filters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.os.BundleCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityFilterBinding
import com.zenrorio.feature.filters.data.FilterPayload
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.router.NotificationReceiverActivity
import app.epg.model.Channel2
import com.zenrorio.feature.filters.fragments.FilterFragment
import com.zenrorio.feature.filters.fragments.SortFragment
import com.zenrorio.feature.filters.data.FilterFragmentType as FilterType
import app.filters2.PlainFiltersViewModel
import com.zenrorio.feature.player.OnKeyEventListener as KeyEventHandler
import notification.NotificationDialogController
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.player.launch.PlayerLauncher

class FilterActivity : NotificationReceiverActivity(R.layout.activity_filter, false, false),
                       KoinComponent {

	companion object {
		private val className = FilterActivity::class.java.simpleName

		/**
		 * The one extras key for the payload; createIntent writes under it and getFilterPayload
		 * reads it.
		 */
		private const val FILTER_BUNDLE_KEY = "com.zenrorio.feature.filters.FilterActivity.FILTER_BUNDLE_KEY"

		/**
		 * Wraps the payload in a fresh Bundle and copies that into the intent extras.
		 */
		private fun createIntent(context: Context, filterPayload: FilterPayload): Intent {
			val intent = Intent(context, FilterActivity::class.java)
			with(Bundle()) {
				putParcelable(FILTER_BUNDLE_KEY, filterPayload)
				intent.putExtras(this)
			}
			return intent
		}

		/**
		 * Filter screen launch: only the grid payload is set, so initOrderingValue stays null.
		 */
		fun createFilterIntent(context: Context, gridTypedPayload: GridTypedPayload): Intent {
			return createIntent(
				context,
				FilterPayload(filterType = FilterType.FILTER, gridTypedPayload = gridTypedPayload)
			)
		}

		/**
		 * Both values may be null; onCreate hands them unchanged to SortFragment.getInstance.
		 */
		fun createSortIntent(
			context: Context,
			initOrderingValue: String?,
			listPayload: GridTypedPayload?
		): Intent {
			return createIntent(
				context, FilterPayload(
					filterType = FilterType.SORT,
					initOrderingValue = initOrderingValue,
					gridTypedPayload = listPayload
				)
			)
		}

		/**
		 * Passed to setResult only when a sort result arrives.
		 */
		val resultCode: Int = 2038647216

		/**
		 * Works on the result intent's extras, since the listener copies the fragment result
		 * bundle into them unchanged.
		 */
		fun getOrderResult(bundle: Bundle): OrderResult? = SortFragment.openResultBundle(bundle)

		/**
		 * Returns null when the key is absent, which onCreate treats as nothing to show.
		 */
		fun Bundle.getFilterPayload(): FilterPayload? =
			BundleCompat.getParcelable(this, FILTER_BUNDLE_KEY, FilterPayload::class.java)

	}

	override val stateController : NotificationDialogController by inject<NotificationDialogController>()

	override fun onChannelSelected(channel: Channel2) {
		val playerLauncher = PlayerLauncher(this)
		playerLauncher.playLiveChannel(channel)
	}

	private val sharedViewModel: PlainFiltersViewModel by viewModel()

	private val binding by viewBinding(ActivityFilterBinding::bind, 2131427608)

	// Passes the sort fragment's result back to the caller and closes the screen
	private fun registerSortResultListener() {
		// The listener is bound to this activity's lifecycle, so each onCreate on the sort path
		// registers it again.
		supportFragmentManager.setFragmentResultListener(
			"com.zenrorio.feature.filters.SortFragment.SORT_REQUEST_CODE",
			this
		) { _, result ->
			setResult(resultCode, Intent().putExtras(result))
			finish()
		}
	}

	/**
	 * The fragment's return value is ignored and the default dispatch always runs, so the fragment
	 * sees the event in addition to normal handling.
	 */
	override fun dispatchKeyEvent(event: KeyEvent): Boolean {
		supportFragmentManager.fragments.lastOrNull()?.let {
			(it as? KeyEventHandler)?.onKeyEvent(event)
		}
		return super.dispatchKeyEvent(event)
	}

	override fun onCreate(savedInstanceState: Bundle?) {

		super.onCreate(savedInstanceState)

		// With no extras, no payload, or any type other than FILTER or SORT, no fragment is added.
		// The filter and sort fragments show their own progress.
		intent.extras?.let { bundle ->
			bundle.getFilterPayload()?.let { filterPayload ->
				when (filterPayload.filterType) {
					FilterType.FILTER -> {
						with(supportFragmentManager.beginTransaction()) {
							replace(
								R.id.mainGroup,
								FilterFragment.getInstance(filterPayload.gridTypedPayload),
								FilterFragment.TAG
							)
							commit()
						}
					}
					FilterType.SORT -> {
						// Registered before the commit so the listener exists by the time the sort
						// fragment can post a result.
						registerSortResultListener()
						with(supportFragmentManager.beginTransaction()) {
							replace(
								R.id.mainGroup,
								SortFragment.getInstance(
									filterPayload.initOrderingValue,
									filterPayload.gridTypedPayload
								),
								SortFragment.TAG
							)
							commit()
						}
					}
					else -> {}
				}
			}
		}

	}
}
