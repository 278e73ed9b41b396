/*
 * Registers two providers in Robolectric: BoxConfiguration, which answers the box's configuration
 * query with params the test chooses, and the app's TokenContentProvider, from which the shared
 * token is read back. DrmTokenManager writes and deletes the token there and broadcasts each
 * change when the brand checker accepts the params. With another brand value, it stores nothing.
 * Both the checker and the manager get Dispatchers.Unconfined, so their work starts on the calling
 * thread and the checks right after each call see its result.
 */
package drm

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.drm.token.DrmTokenManager
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import tricolor.TricolorBrandChecker

/** The auth token reaches the set-top box through the app's own provider, on the box's brand only. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenSharingTest {

    /** The box's configuration service, as a test's own provider: answers the given params. */
    class BoxConfiguration : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query, whatever its URI or arguments, gets one row with a single params column
         * holding the current params.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("params")).apply { addRow(arrayOf(params)) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri): String? = null

        /**
         * Kept in the companion because Robolectric creates the provider instance, so the test
         * sets the value before registering it.
         */
        companion object {
            var params = ""
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val config = TokenProviderConfig(app)

    /**
     * Reads the first row's column named by tokenNameKey; an empty cursor gives null, and a null
     * cursor fails through !!.
     */
    private fun storedToken(): String? = app.contentResolver.query(config.tokenUri, null, null, null, null)!!.use {
        if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(config.tokenNameKey)) else null
    }

    private fun managerOnBox(params: String): DrmTokenManager {
        BoxConfiguration.params = params
        // The box's configuration is served under its own authority, and the token provider under
        // the config's authority.
        Robolectric.setupContentProvider(BoxConfiguration::class.java, "com.family.atlas.configuration")
        Robolectric.setupContentProvider(TokenContentProvider::class.java, config.authority)
        val checker = TricolorBrandChecker(app, Dispatchers.Unconfined)
        return DrmTokenManager(app, app.contentResolver, checker, config, Dispatchers.Unconfined)
    }

    @Test
    fun onTheBoxTheTokenIsWrittenThenDeletedAndTheBoxIsTold() {
        // The brand sits among other params pairs and is still found.
        val manager = managerOnBox("a=1&brand=tricolor")
        manager.onDrmTokenUpdate("token-1")
        assertEquals("token-1", storedToken())
        manager.onDrmTokenDelete()
        assertNull(storedToken())
        // Runs the main looper's pending work before the sent broadcasts are read.
        ShadowLooper.idleMainLooper()
        val sent = org.robolectric.Shadows.shadowOf(app).broadcastIntents.map { it.action }
        assertEquals(listOf("com.zenrorio.tricoloronline.broadcast.USER_AUTH_CHANGED"), sent.distinct())
        // The update and the delete together send two broadcasts, both with that same action.
        assertEquals(2, sent.size)
    }

    @Test
    fun onAnotherBrandNothingIsShared() {
        // A different brand value in the params, so the update stores nothing.
        val manager = managerOnBox("brand=tricolor2")
        manager.onDrmTokenUpdate("token-2")
        assertNull(storedToken())
    }
}
