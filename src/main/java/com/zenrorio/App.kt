package com.zenrorio

import by.kirich1409.viewbindingdelegate.ViewBindingPropertyDelegate
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.startup.ServiceLifecycleObserver

class App : Application(), LifecycleObserver {
    companion object {
        /**
         * Runs once when the App class is initialized, before attachBaseContext or onCreate.
         */
        init {
            ViewBindingPropertyDelegate.strictMode = false
        }

        private val TAG = App::class.java.simpleName
    }

    private fun currentProcessName(): String? {
        // Application.getProcessName exists only from API 28, so older releases read the name from
        // ActivityThread by reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getDeclaredMethod("currentProcessName")
                val result = method.invoke(null)
                if (result is String) {
                    return result
                }
            } catch (e: Exception) {
                // ignore
            }
            // Any reflection failure ends here. A null name fails the ':' check in onCreate, so
            // the libraries are still initialized.
            return null
        } else {
            return getProcessName()
        }
    }

    override fun onCreate() {
        super.onCreate()
        com.zenrorio.phoenix.App.init(this)
        U4.b_2.a.b(false)
        val processName = currentProcessName()
        val message = "onCreate: processName: " + processName

        // Secondary processes (name with ':') skip the initialization
        if (processName != null && processName.contains(':')) {
            // These processes keep only the Koin setup from attachBaseContext and get none of the
            // modules loaded in initLibraries.
            return
        }

        initLibraries()
    }

    private fun initLibraries() {
        od.a_2.a(this)
        // getKoin depends on startKoin in attachBaseContext, which runs before onCreate. Eager
        // instances are built during this call.
        getKoin().loadModules(
            listOf(
                l6.a_2.a(),
                Cc.a_2.a(),
                n6.a_2.a(),
                r6.a_2.a(),
                j6.a_2.a(),
                u6.a_2.a(),
                t6.a_2.a(),
                g6.c_2.a(),
                g6.e_2.a(),
                F4.a_2.a(),
                i6.a_2.a(),
                g6.a_2.a(),
                g6.b_2.a(),
                W9.a_2.a(),
                q6.c_2.a(),
                X9.a_2.a(),
                k6.a_2.a(),
                z4.a_2.a(),
                h6.a_2.a(),
                P9.a_2.a(),
                g6.f_2.a(),
                g6.d_2.a(),
                s6.a_2.a(),
                p6.a_2.a(),
                o6.a_2.a(),
                q6.b_2.a(),
                q6.a_2.a(),
                m6.k_2.a(),
                m6.g_2.a(),
                m6.e_2.a(),
                m6.j_2.a(),
                m6.f_2.a(),
                m6.b_2.a(),
                m6.c_2.a(),
                m6.t_2.a(),
                m6.s_2.a(),
                m6.p_2.a(),
                m6.r_2.a(),
                m6.l_2.a(),
                m6.d_2.a(),
                m6.i_2.a(),
                m6.m_2.a(),
                m6.n_2.a(),
                m6.o_2.a(),
                m6.u_2.a(),
                m6.h_2.a(),
                m6.a_2.a(),
                m6.q_2.a(),
            ),
            createEagerInstances = true
        )
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { ErrorLogger(it) }
        // This must follow loadModules, because the observer is resolved from those modules.
        ProcessLifecycleOwner.get().lifecycle.addObserver(get<ServiceLifecycleObserver>() as LifecycleObserver)
    }

    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            val tag = TAG + "RX_DIE"
            val message = e.message
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        val message = "attachBaseContext() called with: base = $base"
        // This runs in every process, including secondary ones that later skip initLibraries.
        startKoin {
            androidContext(this@App)
            modules(B5.a_2.a())
        }
    }
}
