package account.delete

import kotlinx.serialization.SerializationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import retrofit2.Response

/** The delete-account check lets the deletion go on only on 204 and reports the server's reason otherwise. */
class DrmResponseMapperTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun onlyNoContentLetsTheDeletionGoOn() {
        startKoin { modules(app.di2.module) }
        val mapper = DrmResponseMapper()

        assertEquals(DeleteAccountResult.Empty, mapper(Response.success(204, Unit)))

        val body = """{"code":4031,"title":"Forbidden","detail":"Active subscriptions"}"""
            .toResponseBody("application/json".toMediaType())
        assertEquals(
            DeleteAccountResult.Error(4031, "Forbidden", "Active subscriptions"),
            mapper(Response.error<Unit>(403, body))
        )
        // Another 2xx has no error body to read, and the failure reaches the caller.
        assertThrows(SerializationException::class.java) { mapper(Response.success(200, Unit)) }
    }
}
