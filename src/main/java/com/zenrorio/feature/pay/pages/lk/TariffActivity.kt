package com.zenrorio.feature.pay.pages.lk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenrorio.ui.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityTariffBinding

class TariffActivity : BaseActivity<ActivityTariffBinding>(R.layout.activity_tariff), org.koin.core.component.KoinComponent {
    override val binding: ActivityTariffBinding by viewBinding(ActivityTariffBinding::bind, R.id.root_layout)

    override fun finish() {
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent extras, including "amount", are handed to the top-up fragment as its
        // arguments.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.contentFrame.id, TariffFragment.newInstance(intent.extras))
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * When amount is null no extras are attached, so the fragment receives null arguments.
         */
        fun createIntent(context: Context, amount: Double? = null): Intent {
            return Intent(context, TariffActivity::class.java).apply {
                amount?.let {
                    putExtras(Bundle().apply { putDouble("amount", it) })
                }
            }
        }
    }

}
