package com.zenrorio.feature.profile.pages.cardactivator

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.zenrorio.R
import com.zenrorio.feature.router.BaseMdsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The code activation screen that the profile's code activation card opens: a code field and an
 * activate button over CardActivatorViewModel. An activated code shows CardActivatorFragment with
 * the success text; a refused code or a failed request shows a message.
 */
class ScratchCardActivity : BaseMdsActivity(R.layout.activity_scratch_card) {

    private val viewModel: CardActivatorViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val codeField = findViewById<EditText>(R.id.code_field)
        val activateButton = findViewById<Button>(R.id.activate_button)
        codeField.doAfterTextChanged { viewModel.onCodeChanged(it?.toString()) }
        activateButton.setOnClickListener { viewModel.activateCodeClicked(codeField.text.toString()) }
        with(viewModel) {
            codeLengthValidLive.observe(this@ScratchCardActivity) { activateButton.isEnabled = it }
            explanatoryTextLive.observe(this@ScratchCardActivity) { findViewById<TextView>(R.id.explanatory_text).text = it }
            activateResultLive.observe(this@ScratchCardActivity) { (_, message) ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, CardActivatorFragment.newInstance(message))
                    .commit()
            }
            activationFailureLive.observe(this@ScratchCardActivity) { (_, message) -> showMessage(message) }
            connectionErrorLive.observe(this@ScratchCardActivity) { (_, message) -> showMessage(message) }
            loadMessages()
        }
    }

    private fun showMessage(message: String) {
        stateMachine.show(message.ifEmpty { getString(R.string.technical_failure_description) }, this)
    }
}
