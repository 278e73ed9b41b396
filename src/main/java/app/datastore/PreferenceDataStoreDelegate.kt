package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Holds Delegation of property by lazy thread safely
 *
 * @param name name of property / file of pref
 * @param corruptionHandler same param as [PreferenceDataStoreFactory.create]'s
 * @param produceMigrations same params as [PreferenceDataStoreFactory.create]'s
 * @param scope same param as [PreferenceDataStoreFactory.create]'s
 */
class PreferenceDataStoreDelegate(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    private val lock = Any()

    @Volatile
    private var INSTANCE: DataStore<Preferences>? = null

    /**
     *  If no [DataStore] was produced before property delegated then [DataStore] will be created
     *  thread safely. If [DataStore] was already created it will return existing instance.
     *
     *  @see PreferenceDataStoreFactory.create
     */
    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        // The volatile read skips the lock once a store exists. The second check inside the lock
        // stops two threads from each creating a store for the same file.
        return INSTANCE ?: synchronized(lock) {
            if (INSTANCE == null) {
                // The application context is used for both the migrations and the file lookup, so
                // the store does not keep the Context that first read the property.
                val applicationContext = thisRef.applicationContext
                INSTANCE = PreferenceDataStoreFactory.create(
                    corruptionHandler = corruptionHandler,
                    migrations = produceMigrations(applicationContext),
                    scope = scope
                ) {
                    applicationContext.preferencesDataStoreFile(name)
                }
            }

            // Not null here: it was either assigned just above or set earlier.
            INSTANCE!!
        }
    }
}
