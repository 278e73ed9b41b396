package account.delete

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import retrofit2.Response

/** The account deletion answer: only 204 deletes, any other code carries the server's error. */
class DrmResponseMapperTest {

    @Before
    fun setUp() {
        startKoin { modules(module { single { Json { ignoreUnknownKeys = true } } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun onlyNoContentCountsAsDeleted() {
        val mapper = DrmResponseMapper()
        assertSame(DeleteAccountResult.Empty, mapper(Response.success(204, Unit)))

        val body = """{"code":403,"title":"Отказ","detail":"Аккаунт привязан"}""".toResponseBody()
        assertEquals(
            DeleteAccountResult.Error(code = 403, title = "Отказ", detail = "Аккаунт привязан"),
            mapper(Response.error(403, body))
        )
        // Any other success code is read as an error body too; with none to read, decoding fails.
        assertThrows(SerializationException::class.java) { mapper(Response.success(200, Unit)) }
    }
}
