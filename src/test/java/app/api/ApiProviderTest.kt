package app.api

import app.config.ClientUrlType
import baseurl.BaseUrlRepository
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET

/** The APIs are built on the config manager's server addresses, and follow them when they change. */
class ApiProviderTest {

    interface Channels {
        @GET("api/v1/channels")
        fun channels(): Call<ResponseBody>
    }

    private fun urlOf(provider: ApiProvider<Channels>) = provider.get().channels().request().url.toString()

    @Test
    fun apisFollowTheConfiguredAddresses() {
        val config = BaseUrlRepository()
        val mds = ApiProvider(config, ClientUrlType.MDS_URL, Channels::class, Retrofit.Builder().client(OkHttpClient()))
        val esb = ApiProvider(config, ClientUrlType.ESB_URL, Channels::class, Retrofit.Builder().client(OkHttpClient()))

        // Before the config manager answers, the MDS is the built-in one.
        assertEquals("https://cs1.ott.operator.example/api/v1/channels", urlOf(mds))
        assertFalse(config.isCustomBaseUrl())
        assertSame(mds.get(), mds.get())

        config.configParams = listOf("mds_url" to "https://mds.other.example", "esb_url" to "esb.other.example")
        assertEquals("https://mds.other.example/api/v1/channels", urlOf(mds))
        assertTrue(config.isCustomBaseUrl())
        // The ESB address comes as a bare host name.
        assertEquals("https://esb.other.example/api/v1/channels", urlOf(esb))

        config.configParams = listOf("mds_url" to "not a url")
        assertFalse(config.isBaseUrlValid())
    }
}
