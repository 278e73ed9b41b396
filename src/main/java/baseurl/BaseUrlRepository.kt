package baseurl

import app.config.ClientConfig
import app.config.ClientUrlType
import com.zenrorio.util.AppConfig
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Keeps the config manager's start params (set by ConfigParamsLoader) and answers the server
 * addresses from them: "mds_url", "mobile_api_url", "esb_url", "ads_url"; the MDS address falls
 * back to the built-in one.
 */
class BaseUrlRepository : ClientConfig {

    @Volatile
    var configParams: List<Pair<String?, String?>> = emptyList()

    private fun param(code: String): String? =
        configParams.lastOrNull { it.first == code }?.second?.takeIf { it.isNotBlank() }

    override fun getUrl(type: ClientUrlType): String =
        param(type.name.lowercase()) ?: if (type == ClientUrlType.MDS_URL) AppConfig.MDS_URL else ""

    override fun isCustomBaseUrl(): Boolean = param("mds_url").let { it != null && it != AppConfig.MDS_URL }

    override fun isBaseUrlValid(): Boolean = getUrl(ClientUrlType.MDS_URL).toHttpUrlOrNull() != null

    override fun getSocketUrl(): String = getUrl(ClientUrlType.ESB_URL)
}
