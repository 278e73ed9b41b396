package app.di.services

import app.api.ApiProvider
import app.database.WatchProgressRepository
import app.history2.LastWatchService
import app.history2.WatchHistoryRepository
import app.history2.WatchHistoryRepositoryImpl
import app.config.ClientUrlType
import com.zenrorio.database.dao.MelneNiaDao
import lastwatch.LastWatchRemoteDataSource
import lastwatch.LastWatchRepository
import lastwatch.LastWatchRepositoryImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Service & continue watch state module.
 *
 * Binds the ApiProvider for LastWatchService on MDS_URL, the watch progress
 * repository, the remote last-watch data source and the combined
 * WatchHistoryRepository built from both.
 */
val ServiceModule = module {
    // Last-watch / continue-watch service
    single(named<LastWatchService>()) {
        // Registered under the LastWatchService qualifier, so consumers must request it by that
        // name. An unqualified get() would not resolve this binding.
        ApiProvider(
            get(),
            ClientUrlType.MDS_URL,
            LastWatchService::class,
            get(named("DEFAULT_RETROFIT_PROVIDER"))
        )
    }
    single { WatchProgressRepository(get()) }

    // Remote data source for continue-watch calls
    single { LastWatchRemoteDataSource(get(named<LastWatchService>())) }

    // The source is handed in as a definition parameter
    single<LastWatchRepository> { (source: MelneNiaDao) -> LastWatchRepositoryImpl(source) }
    // Combined repository: local progress + remote API
    single<WatchHistoryRepository> {
        // Both dependencies are singletons, so this repository shares the same progress store and
        // remote source as every other consumer.
        WatchHistoryRepositoryImpl(get<WatchProgressRepository>(), get<LastWatchRemoteDataSource>())
    }
}
