package app.device.vendor

import android.os.Build
import app.analytics.AnalyticsBrandProvider
import app.analytics5.BrandProvider
import paylib.PaylibSdk
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Vendor
import org.koin.core.component.KoinComponent
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Detects the device vendor.
 * The detected vendor is saved in settings in order to avoid repeating detection.
 * */
class DeviceVendorDetector(
    private val settings: SettingsRepository,
    private val paylib: PaylibSdk
) : BrandProvider, AnalyticsBrandProvider, KoinComponent {

    /**
     * Written only during construction and read by getVendor from any thread; volatile makes the
     * detected value visible to those readers.
     */
    @Volatile
    private var vendor: Vendor? = settings.deviceVendor

    init {
        // Only a stored Default triggers detection. Props are checked before Paylib, so Yandex
        // wins if both match. A stored null skips detection and reads as Default.
        vendor.let { knownVendor ->
            if (knownVendor is Vendor.Default) {
                detectVendorFromProps()
                //if not detected by props we will try detect by another way
                if (vendor is Vendor.Default) {
                    detectSberVendor()
                }
            } else {
                vendor = knownVendor
            }
        }
    }

    private fun detectSberVendor() {
        // Sber device is detected by the presence of the Paylib SDK version
        val paylibVersion = paylib.getVersion()
        // A null version leaves the vendor as Default and saves nothing, so detection runs again
        // on the next construction.
        if (paylibVersion != null) {
            vendor = Vendor.Sber
            settings.deviceVendor = vendor!!
        }
    }

    private fun detectVendorFromProps() {
        var reader: BufferedReader? = null
        var process: Process? = null
        try {
            process = ProcessBuilder().command("/system/bin/getprop")
                .redirectErrorStream(true).start()
            reader = BufferedReader(InputStreamReader(process.inputStream))
            if (reader.readText().contains("ro.yndx.build.board")) {
                vendor = Vendor.Yandex
                settings.deviceVendor = vendor!!
            }
        } catch (e: Exception) {
            // props are not available, the vendor stays undetected
        } finally {
            // The reader is closed first, and a close failure must not skip destroying the
            // process.
            try {
                reader?.close()
            } catch (e: IOException) {
                // closing failure is ignored
            }
            process?.destroy()
        }
    }

    override fun getVendorName(): String? = getVendor().vendorId

    override fun getBrand(): String = getVendor().vendorId ?: Build.BRAND

    fun getVendor() = vendor ?: Vendor.Default

    companion object {
        private val TAG = DeviceVendorDetector::class.java.simpleName
    }
}
