/*
 * Shows a parental-control placeholder view and, once the view exists, asks the host activity for
 * a PIN dialog whose outcome is passed on as OK or cancel.
 */
package com.zenrorio.phoenix.tv.view.player

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.zenrorio.phoenix.helpers.DialogHelper
import com.zenrorio.phoenix.tv.view.ILeanback
import com.zenrorio.tricoloronline.R

class ParentalControlErrorFragment : Fragment() {
    private lateinit var actionChoosedListener: ActionChoosedListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.parental_control_empty_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as ILeanback).showChangePinDialog(object : DialogHelper.OnPinListener {
            override fun onPinSuccessfull() {
                // Success maps to ACTION_OK and failure to ACTION_CANCEL; setActionListener must
                // be called before either result arrives, because an unset lateinit listener
                // throws.
                actionChoosedListener.onAction(ActionTypes.ACTION_OK)
            }

            override fun onPinFailed() {
                actionChoosedListener.onAction(ActionTypes.ACTION_CANCEL)
            }

        })
    }

    fun setActionListener(actionChoosedListener: ActionChoosedListener) {
        this.actionChoosedListener = actionChoosedListener
    }


    private fun initButtons(view: View) {
    }

    fun performCancelClick() {
        // Does nothing before the view is created; otherwise it fires the cancel button's click
        // listener.
        view?.let { it.findViewById<Button>(R.id.action_cancel).callOnClick() }
    }
}
