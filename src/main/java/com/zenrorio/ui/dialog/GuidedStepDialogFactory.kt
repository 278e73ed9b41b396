/*
 * Hosts a guided action screen inside a DialogFragment and passes the picked action id back to the
 * caller. Builder puts the title, actions and flags into an arguments Bundle. onCreate reads them
 * back, throws if a key or the payload is missing, and creates the child screen for the
 * DialogType. Once the view exists, the child is placed into the dialog container and its result
 * is heard on the child fragment manager. Each result is republished under the caller's keys, and
 * then the dialog may dismiss itself.
 */
package com.zenrorio.ui.dialog

import com.zenrorio.R
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

class GuidedStepDialogFactory : DialogFragment() {

    private lateinit var requestKey: String
    private lateinit var bundleKey: String
    private var dismissOnReturn = true
    private var transparentBackground = true
    lateinit var payload: Payload
    lateinit var fragment: GuidedDialog

    /**
     * Collects the dialog content. requestKey and resultKey are the keys the finished dialog uses
     * when it publishes the chosen id to its parent.
     */
    class Builder(private val requestKey: String, private val resultKey: String) {

        private var title: String? = null
        private var description: String? = null
        private var breadCrumb: String? = null
        private var focusedActionId: Long? = null
        private var dialogType: DialogType = DialogType.COMMON_DIALOG

        private val actions = arrayListOf<Action>()

        private var dismissOnReturn = true
        private var transparentBackground = true

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun addAction(title: String, id: Long, description: String? = null) = apply {
            actions.add(Action(id, title, description))
        }

        /**
         * Validation runs first, so a duplicate id throws before any entry is written. The string
         * keys here must match the ones read in onCreate.
         */
        private fun buildArguments() = Bundle().apply {
            validateActions(actions)
            putParcelable("payload", Payload(this@Builder.title, description, breadCrumb, actions, focusedActionId))
            putParcelable("DIALOG_TYPE", dialogType)
            putBoolean("IS_DISMISS_ON_RETURN", dismissOnReturn)
            putBoolean("IS_TRANSPARENT_WINDOW_BACKGROUND", transparentBackground)
            putString("REQUEST_KEY", requestKey)
            putString("BUNDLE_RESULT_ID_KEY", resultKey)
        }

        /**
         * Ids must be unique because a result carries only the id. Actions with ids 1, 2, 2 give 3
         * entries but only 2 distinct ids, so building throws.
         */
        private fun validateActions(list: List<Action>) {
            val initialSize = list.size
            val distinctedIds = list.distinctBy { it.id }
            if (initialSize != distinctedIds.size) {
                throw IllegalArgumentException("Actions containsDuplicated ids")
            }
        }

        private fun createFragment(bundle: Bundle): DialogFragment {
            val arguments = Bundle().apply {
                putAll(bundle)
            }
            return GuidedStepDialogFactory().apply {
                this.arguments = arguments
            }
        }

        fun build() = createFragment(buildArguments())


    }

    enum class DialogType : Parcelable {
        COMMON_DIALOG;

        override fun describeContents() = 0

        /**
         * Written by constant name and read back with valueOf, so renaming a constant breaks
         * reading parcels written before the rename.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DialogType> = DialogTypeCreator()
        }

        class DialogTypeCreator : Parcelable.Creator<DialogType> {
            override fun createFromParcel(source: Parcel): DialogType = DialogType.valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<DialogType?> = arrayOfNulls(size)
        }

    }

    /**
     * The inflated guided_step_dialog_factory layout must contain R.id.dialogContainer. replace
     * discards any child already there.
     */
    private fun showFragment() {
        childFragmentManager.beginTransaction()
            .replace(R.id.dialogContainer, fragment as Fragment)
            .commit()
    }

    /**
     * Tied to viewLifecycleOwner, so it may only be called once the view exists, as it is from
     * onViewCreated.
     */
    private fun registerResultListener() {
        childFragmentManager.setFragmentResultListener(fragment.requestKey, viewLifecycleOwner) { key, args ->
            onResultReceived(key, args)
        }
    }

    private fun createCommonDialog() = GuidedActionDialogFragment.create(payload)

    private fun createDialogForType(type: DialogType) = when (type) {
        DialogType.COMMON_DIALOG -> {
            createCommonDialog()
        }
    }

    private fun resolveDialog(dialogType: DialogType): GuidedDialog {
        return createDialogForType(dialogType)
    }

    private fun <T : Any> requireProvided(any: T?, message: String) = any ?: throw IllegalArgumentException(message)

    private fun onResultReceived(key: String, args: Bundle) {
        // Reads the id under the child's own bundleKey. A missing key reads as 0.
        val id = args.getLong(fragment.bundleKey)
        setFragmentResult(requestKey, bundleOf(bundleKey to id))
        // The dismiss comes after the result is set, so the caller receives the id even when the
        // dialog closes.
        if (dismissOnReturn) dialog?.dismiss()
    }

    private fun applyBackground(isTransparent: Boolean) {
        // The window background is set to the dialog_background color only when isTransparent is
        // true. With false, the window keeps its default background.
        if (!isTransparent) return
        dialog?.window?.setBackgroundDrawable(context?.getColor(R.color.dialog_background)?.let { ColorDrawable(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getBoolean returns false for a missing key, so the true default here applies only when
        // arguments is null.
        dismissOnReturn = arguments?.getBoolean("IS_DISMISS_ON_RETURN") ?: true
        transparentBackground = arguments?.getBoolean("IS_TRANSPARENT_WINDOW_BACKGROUND") ?: true
        requestKey = requireProvided(arguments?.getString("REQUEST_KEY"), "RequestKey not provided")
        bundleKey = requireProvided(arguments?.getString("BUNDLE_RESULT_ID_KEY"), "BundleKey not provided")

        val payload = requireProvided(
            arguments?.let {
                BundleCompat.getParcelable(it, "payload", Payload::class.java)
            },
            "Payload not provided"
        )


        this.payload = payload
        // A new child screen is created on every onCreate, including after recreation, and its
        // arguments carry the same payload.
        fragment = resolveDialog(
            requireProvided(
                arguments?.let {
                    BundleCompat.getParcelable(it, "DIALOG_TYPE", DialogType::class.java)
                },
                "DialogType not provided"
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        applyBackground(transparentBackground)
        return inflater.inflate(R.layout.guided_step_dialog_factory, container, false)
    }

    // Removes the result listener set up in onViewCreated
    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.clearFragmentResultListener(fragment.requestKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is shown first, and then the listener is registered on the same child fragment
        // manager under the child's requestKey.
        showFragment()
        registerResultListener()
    }

    companion object {
        private val TAG = GuidedStepDialogFactory::class.java.simpleName
    }


}
