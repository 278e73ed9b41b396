package com.zenrorio.offer

import android.app.Application
import app.http.asConverterFactory
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.registration.model.MessageResponse
import com.zenrorio.registration.model.PostGetOfferResult
import com.zenrorio.tools.helpers.util.UrlConstant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import standins.StandInServers

/** The sign-up offer: the registration server's license text, or no offer when it sends none. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfferRestGateWayTest {

    @Test
    fun registrationLicenseIsTheServersText() {
        StandInServers.start()
        // Retrofit requires a base URL that ends in "/", hence the appended slash. The JSON
        // converter ignores keys that the models lack.
        val api = Retrofit.Builder()
            .baseUrl(UrlConstant.LK_URL + "/")
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory())
            .build()
            .create(RegistrationApi::class.java)
        val gateway = OfferRestGateWayImpl(PostGetOfferResponseMapperImpl(), PostOfferResponseToPostOfferResultMapperImpl(), api)

        val offer = runBlocking { gateway.loadRegLicense() }

        assertTrue((offer as PostGetOfferResult.ShowOffer).offer.isNotEmpty())
    }

    @Test
    fun emptyOrNoContentIsNoOfferAndAnErrorIsThrown() {
        val mapper = PostGetOfferResponseMapperImpl()
        // assertSame demands the one NoOffer object, not merely an equal value.
        assertSame(PostGetOfferResult.NoOffer, mapper.map(Response.success(MessageResponse(""))))
        assertSame(PostGetOfferResult.NoOffer, mapper.map(Response.success(204, MessageResponse(null))))
        assertThrows(HttpException::class.java) { mapper.map(Response.error(500, "".toResponseBody())) }
    }
}
