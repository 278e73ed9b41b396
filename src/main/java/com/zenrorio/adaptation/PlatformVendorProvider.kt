/*
 * Decides which device vendor the app runs on and reports it as a brand string. Construction first
 * reuses a non-Default vendor saved in settings. Otherwise it runs getprop synchronously to look
 * for a vendor property, and if settings still hold Default it starts an IO coroutine that waits
 * up to ten seconds for device info. Each decision goes into both a volatile field and settings,
 * so later constructions skip the probes.
 */
package com.zenrorio.adaptation

import android.content.Context
import android.os.Build
import com.zenrorio.proto.BrandProvider
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Vendor
import com.zenrorio.util.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl
import app.dispatchers.CoroutineDispatchers
import ru.evlatix.services.published.deviceinfo.PublicDeviceInfoFactory
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfo
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfoListener

class PlatformVendorProvider(
    context: Context,
    private val logger: Logger,
    private val settings: SettingsRepository,
) : BrandProvider, KoinComponent {

    /**
     * Written from the constructor, the IO coroutine and the listener callback, and read by any
     * caller. Null means no decision yet, which the vendor getter reports as Default.
     */
    @Volatile
    private var vendorInternal: Vendor? = null

    val vendor: Vendor
        get() = vendorInternal ?: Vendor.Default

    init {
        val deviceVendorSaved = settings.deviceVendor
        if (deviceVendorSaved is Vendor.Default) {
            logger.d(TAG, "don't know if app is on custom vendor's device. re-check")
            checkIfYandex()
            // Settings are read again because checkIfYandex stores Yandex there on a match, and
            // then the asynchronous check is not needed.
            if (settings.deviceVendor is Vendor.Default) {
                checkIfSber(context)
            }
        } else {
            logger.d(TAG, "already have saved Device type: $deviceVendorSaved")
            vendorInternal = deviceVendorSaved
        }
    }

    private fun checkIfSber(context: Context) {
        // Runs without blocking the constructor, so vendor reads Default until the listener
        // answers or the wait ends.
        CoroutineScope(Dispatchers.IO).launch {
            // A device info answer means a Sber device; otherwise fall back to Default after the timeout
            PublicDeviceInfoFactory
                .create(
                    context,
                    CoroutineDispatchers,
                    BinderHelperFactory2Impl(),
                )
                .registerPublicDeviceInfoListener(object : PublicDeviceInfoListener {
                    override fun onPublicDeviceInfo(publicDeviceInfo: PublicDeviceInfo) {
                        vendorInternal = Vendor.Sber
                        settings.deviceVendor = Vendor.Sber
                        logger.d(TAG, "got answer is sber. DeviceId is: : ${publicDeviceInfo.deviceId}")
                        // Cancels the enclosing coroutine, which ends the pending delay so the
                        // Default fallback below does not run.
                        cancel("no need to wait delay")
                    }
                })
            delay(WAIT_FOR_SBER_DEVICE_INFO_MSECS)
            logger.d(TAG, "stop waiting and make a decision that app is on Default vendor")
            // The null check keeps a Sber answer that arrived after the delay returned from being
            // overwritten.
            if (vendorInternal == null) {
                vendorInternal = Vendor.Default
                settings.deviceVendor = Vendor.Default
            }
        }
    }

    private fun checkIfYandex() {
        var process: Process? = null
        var reader: BufferedReader? = null
        try {
            // Without arguments, getprop prints every system property, one per line; stderr is
            // merged so it comes through the same stream.
            process = ProcessBuilder().command(GETPROP_EXECUTABLE_PATH)
                .redirectErrorStream(true)
                .start()
            reader = BufferedReader(InputStreamReader(process.inputStream))
            // readLines().toString() renders the lines as one list string, so the key matches
            // anywhere in the output, whatever value the property has.
            if (reader.readLines().toString().contains(YNDX_KEY)) {
                vendorInternal = Vendor.Yandex
                settings.deviceVendor = Vendor.Yandex
            }
        } catch (e: Exception) {
            logger.e(TAG, "Failed to read system property $YNDX_KEY", e)
        } finally {
            reader?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    logger.e(TAG, "Failed to close buffered reader", e)
                }
            }
            process?.destroy()
        }
    }

    /**
     * Falls back to Build.BRAND when the chosen vendor has no vendorId.
     */
    override val brand get() = vendor.vendorId ?: Build.BRAND

    companion object {
        val TAG: String = PlatformVendorProvider::class.java.simpleName

        const val YNDX_KEY = "ro.yndx.build.board"
        const val GETPROP_EXECUTABLE_PATH = "/system/bin/getprop"
        const val WAIT_FOR_SBER_DEVICE_INFO_MSECS = 10_000L
    }
}
