/*
 * Holds one process-wide Dagger component built from the application context and a
 * DivConfiguration. obtain builds it lazily and returns the same instance on later calls, whatever
 * context they pass.
 */
package app.evsanix

import android.content.Context
import app.evsanix.config.DivConfiguration
import app.tvguide.di.DaggerTvGuideComponent
import app.tvguide.di.TvGuideComponent

class EvsaNixComponent private constructor(

    context: Context,
    config: DivConfiguration,
) {

    /**
     * Using applicationContext keeps the long-lived singleton from holding the caller's context.
     */
    val component: TvGuideComponent = DaggerTvGuideComponent.builder()
        .context(context.applicationContext)
        .config(config)
        .build()

    companion object {

        val defaultConfig: DivConfiguration = DivConfiguration.Builder().build()
        // This is read only when the instance is first built. A value that appears after that
        // point does not reach the existing component.
        var customConfig: DivConfiguration? = null
            private set
        @Volatile
        private var instance: EvsaNixComponent? = null

        /**
         * Returns the shared instance, creating it on first use.
         */
        fun obtain(context: Context): EvsaNixComponent = instance ?: synchronized(this) {
            // The second null check inside the lock stops two racing threads from both building a
            // component. @Volatile makes the published instance visible to the unlocked first
            // check.
            instance
                ?: EvsaNixComponent(
                    context,
                    customConfig ?: defaultConfig
                ).also { instance = it }
        }

        val version: String
            get() = "28.9.0"
    }
}
