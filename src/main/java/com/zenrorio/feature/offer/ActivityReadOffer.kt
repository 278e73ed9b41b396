/*
 * Shows agreement text as a single-column Leanback grid holding one row. onCreate resolves the
 * title and text from the intent, preferring a parcelled Payload and falling back to plain string
 * extras. onPostResume then builds the adapter from those fields through a class-based presenter
 * selector. Payload is the parcelable argument type that the companion holder is bound to.
 */
package com.zenrorio.feature.offer

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Row
import app.leanback2.ParcelableArgHolder
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityAgreementReadBinding
import org.koin.core.component.KoinComponent
import app.tv.presenter2.ButtonPresenter
import app.tv.presenter2.OfferPresenter
import app.rows.BackListRow
import com.zenrorio.ui.BaseActivity

class ActivityReadOffer : BaseActivity<ActivityAgreementReadBinding>(R.layout.activity_agreement_read), KoinComponent {

  override val binding: ActivityAgreementReadBinding by viewBinding(ActivityAgreementReadBinding::bind, R.id.content)
  private var title: String? = null
  private var agreement: String? = null

  //--------------------------------------------------------------------------------
  // region [Presenter Selector]
  //--------------------------------------------------------------------------------
  private fun createPresenterSelector(): ClassPresenterSelector {
    val selector = ClassPresenterSelector()
    // The back button goes through the dispatcher, so any registered back callbacks run instead of
    // the activity simply closing.
    val buttonPresenter = ButtonPresenter(R.string.back, false) { onBackPressedDispatcher.onBackPressed() }
    selector.addClassPresenter(BackListRow::class.java, buttonPresenter)
    // Rows are matched by their class, so an AgreementRow renders through OfferPresenter.
    selector.addClassPresenter(AgreementRow::class.java, OfferPresenter())
    return selector
  }
  //--------------------------------------------------------------------------------
  // endregion [Presenter Selector]

  private fun configureRowsWindow() {
    binding.gridView.apply {
      windowAlignment = 1 // Align to the top of list
      windowAlignmentOffset = 0
      windowAlignmentOffsetPercent = 0f
      itemAlignmentOffsetPercent = -1f
    }
  }

  //--------------------------------------------------------------------------------
  // region [Activity implementation]
  //--------------------------------------------------------------------------------
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    configureRowsWindow()

    // The let block returns Unit, which is never null, so the fallback runs only when there are no
    // extras or they unpack to no Payload.
    intent.extras?.unpack()?.let { payload ->
      title = payload.title
      agreement = payload.text
    } ?: run {
      title = intent.extras?.getString("title")
      // Without an agreement extra, the offer title string is shown as the body text.
      agreement = intent.extras?.getString("agreement") ?: resources.getString(R.string.offer_title)
    }
  }

  override fun onPostResume() {
    super.onPostResume()
    binding.gridView.setNumColumns(1)
    // Runs on every resume, so each return to the front replaces the old adapter with a fresh one
    // holding a new AgreementRow.
    binding.gridView.adapter = ItemBridgeAdapter(ArrayObjectAdapter(createPresenterSelector()).apply {
      add(AgreementRow(title, agreement))
    })
  }
  //--------------------------------------------------------------------------------
  // endregion [Activity implementation]

  data class AgreementRow(val title: String?, val text: String?) : Row(null)

  /**
   * The companion ties the argument holder to Payload's class.
   */
  companion object : ParcelableArgHolder<Payload>(Payload::class.java)

  class Payload(val title: String?, val text: String) : Parcelable {
    /**
     * Fields are written title first, then text; createFromParcel must read them in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(title)
      parcel.writeString(text)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Payload> = object : Parcelable.Creator<Payload> {
        override fun createFromParcel(parcel: Parcel): Payload = Payload(
          parcel.readString(),
          parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Payload?> = arrayOfNulls(size)
      }
    }

  }
}
