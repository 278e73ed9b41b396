/*
 * Fills bracketed macros in a URL with player, device and identifier values. resolveUrl fetches
 * IfaParams only when the URL holds an IFA or IFATYPE macro. It then replaces every match of
 * MacroPattern.pattern with the URL-encoded value from resolveValue. Browser and domain macros
 * become empty strings, and PAGEURL becomes "0".
 */
package vitrine.player

import android.net.Uri
import dispatcher.DispatcherProvider
import kotlinx.coroutines.withContext
import kotlin.random.Random

class MacroUrlBuilder(
    private val vitrineDataRepository: VitrineDataRepository,
    private val getIfaParamsUseCase: GetIfaParamsUseCase,
    private val platformDeviceInfo: PlatformDeviceInfo,
    private val dispatcherProvider: DispatcherProvider
) {
    
    private fun randomCacheBuster(): String {
        // The upper bound is exclusive, so the result always has eight digits, from 10000000 to
        // 99999998.
        return Random.nextInt(10_000_000, 99_999_999).toString()
    }

    /**
     * For osVersion "13.1.2" this is "13"; a version with no dot, such as "14", is kept whole.
     */
    private val osMajorVersion = platformDeviceInfo.osVersion.substringBefore(".")

    private val osMinorVersion: String? =
        if (platformDeviceInfo.osVersion.contains(".")) {
            // For "13.1.2" this is "1"; without a dot the value is null and resolveValue sends
            // "0".
            platformDeviceInfo.osVersion.substringAfter(".").substringBefore(".")
        } else {
            null
        }

    private fun PlayerInfo.formatVastVersions() = supportedVastVersions.values.joinToString(",")
    private fun PlayerInfo.formatApiFrameworks() = supportedApiFrameworks.values.joinToString(",")
    private fun PlayerInfo.formatPlayerName() = "${playerName}/${playerVersion}"

    private fun UrlMacro.resolveValue(ifaParams: GetIfaParamsUseCase.IfaParams?): String {
        return when (this) {
            UrlMacro.PLAYERSIZE -> vitrineDataRepository.playerSize
            UrlMacro.CACHEBUSTING -> randomCacheBuster()
            UrlMacro.CLIENTUA -> platformDeviceInfo.playerInfo.formatPlayerName()
            UrlMacro.VASTVERSIONS -> platformDeviceInfo.playerInfo.formatVastVersions()
            UrlMacro.APIFRAMEWORKS -> platformDeviceInfo.playerInfo.formatApiFrameworks()
            UrlMacro.APPBUNDLE -> platformDeviceInfo.applicationId
            UrlMacro.DEVICE_VENDOR -> platformDeviceInfo.manufacturer
            UrlMacro.DEVICE_MODEL -> platformDeviceInfo.model
            UrlMacro.USER_OS_NAME -> platformDeviceInfo.osName
            UrlMacro.USER_OS_VER_MAJOR -> osMajorVersion
            UrlMacro.USER_OS_VER_MINOR -> osMinorVersion ?: "0"
            UrlMacro.USER_BROWSER_VER_MINOR -> ""
            UrlMacro.USER_BROWSER_VER_MAJOR -> ""
            UrlMacro.USER_BROWSER -> ""
            UrlMacro.DOMAIN -> ""
            // ifaParams is set only when resolveUrl found an IFA or IFATYPE macro, so these
            // branches run with it present.
            UrlMacro.IFA -> requireNotNull(ifaParams).ifa
            UrlMacro.IFATYPE -> requireNotNull(ifaParams).ifaType.lowerName
            UrlMacro.PAGEURL -> "0"
        }
    }

    private fun String.matchesIfaMacro(): Boolean {
        return MacroPattern.buildPattern(UrlMacro.IFA, UrlMacro.IFATYPE).containsMatchIn(this)
    }

    private fun String.stripBrackets(): String {
        return removePrefix("[").removeSuffix("]")
    }

    private fun replaceMacro(
        macro: String,
        ifaParams: GetIfaParamsUseCase.IfaParams?
    ): String {
        // Finding no entry whose name equals the bracket text throws, which aborts the whole
        // replacement.
        val callback = UrlMacro.entries.find { it.name == macro.stripBrackets() }?.let { urlMacro ->
            Uri.encode(urlMacro.resolveValue(ifaParams))
        } ?: throw Exception("No necessary param pass in $macro")
        return callback
    }

    suspend fun resolveUrl(url: String): String {
        return withContext(dispatcherProvider.default()) {
            // The identifier lookup may reach Play services and preferences, so it is skipped for
            // URLs without identifier macros.
            val ifaParams = if (url.matchesIfaMacro()) {
                getIfaParamsUseCase.getIfaParams()
            } else null

            MacroPattern.pattern.replace(url) {
                replaceMacro(it.value, ifaParams)
            }
        }
    }
}
