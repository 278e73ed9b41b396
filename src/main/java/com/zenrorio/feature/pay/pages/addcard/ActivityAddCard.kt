/*
 * Hosts AddCardFragment and turns its fragment result into a launch of ActivityWebAddCard. It
 * listens for results under a fixed request key and starts the web screen for each result it
 * receives. When that screen returns RESULT_OK the activity finishes itself; any other result code
 * leaves it open.
 */
package com.zenrorio.feature.pay.pages.addcard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import androidx.fragment.app.commit
import androidx.viewbinding.ViewBinding
import app.activity.contract.StartIntentForResultContract
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityContainerBinding
import com.zenrorio.feature.router.BaseMdsActivity
import org.koin.core.component.KoinComponent

class ActivityAddCard : BaseMdsActivity(R.layout.fragment_add_card), KoinComponent {

    companion object {
        private val TAG = ActivityAddCard::class.java.simpleName
    }

    /**
     * The delegate takes an empty callback and ViewBinder as its binding function, which binds
     * against the view with id container.
     */
    private val binding by viewBinding(
        {},
        ViewBinder(R.id.container),
    )

    /**
     * Registered in a property initializer, so the launcher exists before the activity is started,
     * as the Activity Result API requires.
     */
    private val webAddCardLauncher = registerForActivityResult(StartIntentForResultContract()) {
        it.finishIfOk()
    }

    private fun ActivityResult.finishIfOk() {
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.commit {
            replace(R.id.fragment_container, AddCardFragment())
        }
        // The key string must match the one the fragment sets its result under. Because the
        // listener is bound to this activity's lifecycle, results are delivered only while it is
        // at least started.
        supportFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.REQUEST_KEY",
            this,
        ) { requestKey, bundle ->
            onAddCardRequested(requestKey, bundle)
        }
    }

    /**
     * Any result under the key starts the web flow; the key and bundle do not affect what happens.
     */
    private fun onAddCardRequested(requestKey: String, bundle: Bundle) {
        launchWebAddCard()
    }

    private fun launchWebAddCard() {
        webAddCardLauncher.launch(Intent(this, ActivityWebAddCard::class.java))
    }

    // Binds the container layout from the view with the given id in the activity's content.
    class ViewBinder(@IdRes private val id: Int) : Function1<ComponentActivity, ViewBinding> {
        fun bind(activity: ComponentActivity): ViewBinding {
            // Throws if the content has no view with this id, rather than returning null.
            val view = ActivityCompat.requireViewById<View>(activity, id)
            return ActivityContainerBinding.bind(view)
        }

        override fun invoke(activity: ComponentActivity): ViewBinding {
            return bind(activity)
        }
    }
}
