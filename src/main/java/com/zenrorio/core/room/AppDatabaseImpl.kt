/*
 * Keeps the app's channel lineup, EPG programs, popular-channel counters, notifications and
 * profiles in a Room database that is built once per process and upgraded through migrations 1 to
 * 6. Most methods delegate to a DAO, and many return Rx types that do nothing until subscribed,
 * while a few subscribe themselves and run in the background. EPG writes split events into batches
 * of EPG_UPDATE_BUFFER, keep only events whose channel maps to a service id, turn them into
 * entities and insert each batch in a transaction after a 300 ms pause. A refresh can also be
 * staged: events go into mds_program_temp first, and the updateOriginTable methods then copy
 * future or past rows into mds_program and clear them from the temporary table. Program expire
 * dates start at the end time and are pushed forward by each channel's depthInDays.
 */
package com.zenrorio.core.room

import android.annotation.SuppressLint
import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import android.content.Context
import android.util.Log
import com.zenrorio.core.mds.models.Category as MdsCategory
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.util.unsubscribeOnDestroyExt
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.sql.SQLException
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Any change to the entity list or the version needs a matching Migration in the builder below, or
 * Room refuses to open an existing file at the old version.
 */
@Database(entities = [(Category::class),
    (DbChannel::class), (MdsProgram::class), (EntityPhoenix::class),
    (Notification::class), (PopularChannels::class), (MdsProgramTemproaryTb::class), (Profile::class)],
    version = 6, exportSchema = true)
abstract class AppDatabaseImpl : RoomDatabase(), AppDatabase {
    val TAG = AppDatabaseImpl::class.java.simpleName
    private val EPG_REMOVE_BUFFER_SIZE = 10
    /**
     * Batch size for EPG writes; for example, 250 events become batches of 100, 100 and 50.
     */
    private val EPG_UPDATE_BUFFER = 100

    /**
     * Room generates these DAO getters, and every method below reaches the tables only through
     * them or through mDatabase.
     */
    abstract fun categoryDao(): CategoryDao
    abstract fun channelDao(): ChannelDao
    abstract fun mdsProgramDao(): MdsProgramDao
    abstract fun mdsProgramDaoForTemproaryTb(): MdsProgramDaoForTemproaryTb
    abstract fun entityDao(): EntityDao
    abstract fun notificationDao(): NotificationDao
    abstract fun categoryChannelJoinDao(): CategoryChannelJoinDao
    abstract fun popularChannelsDao(): PopularChannelsDao
    abstract fun profileDao(): ProfileDao

    /**
     * The builder runs inside the singleton holder and uses only the application context, so the
     * database never holds on to an Activity passed in by a caller.
     */
    companion object : SingletonHolder<AppDatabaseImpl, Context>({
        context ->
        // Its own file: the one Application also opens the current generation's "Phoenix.db" (version 12, which
        // migrates this version's tables away), so the two can't share it.
        Room.databaseBuilder(context.applicationContext, AppDatabaseImpl::class.java, "Phoenix-v6.db")
                .addMigrations(object : Migration(1, 2) {
                    // The empty-string default gives rows that existed before version 2 a value
                    // for the new column.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE channel ADD COLUMN banner_url TEXT DEFAULT ''")
                    }
                })
                .addMigrations(object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // The old table is renamed, not dropped, so its rows can still be copied
                        // into the new schema.
                        database.execSQL("ALTER TABLE mds_program RENAME TO _mds_program_old")
                        database.execSQL("CREATE TABLE IF NOT EXISTS `mds_program` (`programId` INTEGER, `name` TEXT, `channel_id` INTEGER, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `description` TEXT, `poster_url` TEXT, `show_id` TEXT, `service_id` TEXT, `age_rating` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL, PRIMARY KEY(`programId`))")
                        // The unique index allows one program per channel and start time; later
                        // INSERT OR REPLACE statements depend on it to overwrite a program instead
                        // of duplicating it.
                        database.execSQL("CREATE UNIQUE INDEX `program_start_time_channel_id_ind` ON `mds_program` (`start_time`, `channel_id`)")
                        // programId is left out, so every copied row gets a new key; old rows that
                        // share a start time and channel collapse into the one copied last.
                        database.execSQL(
                            "INSERT OR REPLACE INTO mds_program (name, channel_id, " +
                                    "start_time, end_time, " +
                                    "description, poster_url, " +
                                    "show_id, service_id, " +
                                    "age_rating, expire_date)" +
                                    " SELECT name, channel_id, " +
                                    "start_time, end_time, " +
                                    "description, poster_url, " +
                                    "show_id, service_id, " +
                                    "age_rating, expire_date " +
                                    "FROM _mds_program_old")
                        database.execSQL("DROP TABLE _mds_program_old")
                    }
                })
                .addMigrations(object : Migration(3, 4) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("DROP TABLE category_channel_join")
                    }
                })
                .addMigrations(object : Migration(4, 5) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // The temporary program table has the same columns and primary key as
                        // mds_program but no unique index, so it can hold overlapping copies of
                        // one slot.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `mds_program_temp` (`programId` INTEGER, `name` TEXT, `channel_id` INTEGER, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `description` TEXT, `poster_url` TEXT, `show_id` TEXT, `service_id` TEXT, `age_rating` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL, PRIMARY KEY(`programId`))")
                        database.execSQL("CREATE TABLE IF NOT EXISTS profile " +
                                "(`dreid` TEXT NOT NULL, " +
                                "`pin` TEXT, PRIMARY KEY(`dreid`))")
                    }
                })
            .addMigrations(object : Migration(5, 6) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Indexes popular_channels by channelId, the column that popularity lookups
                    // filter on.
                    database.execSQL("CREATE INDEX popular_channel_id_ind ON popular_channels(channelId)")
                }
            })
                .build()
    })

    /**
     * Both arrays are built before anything is deleted. Only categories whose keys appear in the
     * list are deleted and re-inserted, but every channel row is removed and rebuilt from the
     * list. The DAO calls are synchronous, so Room rejects this method on the main thread.
     */
    override fun updateCategoriesWithChannels(list: List<MdsCategory>) {
        val roomCategoriesArray = getArrayOfDatabaseCategories(list)
        val roomChannelArray = getArrayOfChannels(list)
        val cateDeleted = categoryDao().delete(*roomCategoriesArray)
        val channelsDeleted = channelDao().deleteAll()
        App.logger.d(TAG, "deleted cate : $cateDeleted")
        App.logger.d(TAG, "deleted channels : $channelsDeleted")
        categoryDao().insertAll(*roomCategoriesArray)
        channelDao().insertAll(*roomChannelArray)
    }

    private fun getArrayOfDatabaseCategories(categoryList: List<MdsCategory>): Array<Category> {
        val categories = ArrayList<Category>()
        for (category in categoryList) {
            val roomCategory = Category(
                category.id.toInt(), category.position, category.name)
            categories.add(roomCategory)
        }
        return categories.toTypedArray()
    }

    private fun getArrayOfChannels(categoryList: List<MdsCategory>): Array<DbChannel> {
        val channels = ArrayList<DbChannel>()
        for (category in categoryList) {
            // A null stream URL counts as empty, so only channels that have a URL and are not
            // radio are stored.
            val filterredChannelList = category.channels.filter { it.streamUrl?.isNotEmpty() ?: false && !it.isRadio }
            filterredChannelList.forEach {
                // A channel listed under several categories yields one DbChannel per category,
                // each holding that category's id.
                channels.addAll(getArrayListOfDatabaseChannels(it, category))
            }
        }

        return channels.toTypedArray()
    }

    override fun getCategoryForChannel(channelServiceId: Int, excludeCategory: String): Single<Int> {
        return channelDao().getCategoryForChannel(channelServiceId, excludeCategory)
    }

    /**
     * Copies the fields of one channel into a row tied to the given category.
     */
    private fun getArrayListOfDatabaseChannels(channel: Channel, category: MdsCategory): java.util.ArrayList<DbChannel> {
        val roomChannel = DbChannel(
                mId = channel.id.toInt(), dbCategoryId = category.id.toInt(),
                channel_number = channel.number,
                content_id = channel.contentId,
                dbStreamUrl = channel.streamUrl,
                dbCatchupUrl = channel.catchUpUrl,
                dbName = channel.name,
                dbLcn = channel.lcn,
                dbRadio = channel.isRadio,
                dbListId = channel.listId,
                serviceId = channel.serviceID,
                dbBannerUrl = channel.bannerUrl)
        return arrayListOf(roomChannel)
    }

    override fun getAllChannels(): Single<List<DbChannel>> {
        return channelDao().getAll()
    }

    override fun getCategoryesWithChannels(): Single<List<CategoryWithChannels>> {
        return categoryChannelJoinDao().getCategoryesWithChannels()
    }

    override fun removeAllPrograms() = mdsProgramDao().deleteAll()
    /**
     * Passes the start of today (hour, minute and second set to zero) as the bound for archive
     * deletion.
     */
    override fun removeAllArchivePrograms() = mdsProgramDao().deleteAllPast(getTimeWithZeroHMS(System.currentTimeMillis()))
    override fun removeAllFuturePrograms() = mdsProgramDao().deleteAllFuture(System.currentTimeMillis())

    /**
     * Subscribes itself on Schedulers.single(), so calls return at once and queued runs execute
     * one after another. Inside one transaction it reads the programs due for the expiry check,
     * pushes each expire date forward and then writes the dates back row by row. For example, an
     * expireDate at 20:00 on a channel with depthInDays 7 becomes 20:00 seven days later.
     */
    override fun updateExpireTime() {
        val calendar = Calendar.getInstance()
        App.logger.d(TAG, "updateExpireTime : ")
        // The counter is captured by the transaction lambda and only logged.
        var updated = 0
        Completable.fromAction {
            this.runInTransaction {
                App.logger.d(TAG, "updateExpireTime start transaction: ")
                val programsListWithNewExpireTime = mdsProgramDao().getAllForExpiredCheck()

                App.logger.d(TAG, "updateExpireTime get all: ${programsListWithNewExpireTime.size}")

                val updatedProgramsList = ArrayList<CuttedMdsProgram>(programsListWithNewExpireTime.size)

                programsListWithNewExpireTime.forEach {
                    // Each program starts from its own end time, which its expireDate still holds.
                    calendar.timeInMillis = it.expireDate
                    // A program whose service id has no channel in the directory keeps its date,
                    // but it is still written back.
                    val channel = App.channelDirectory.getServiceIdToChannelMap()[it.serviceId]
                    channel?.let {
                        calendar.add(Calendar.DAY_OF_YEAR, it.depthInDays)
                    }
                    it.expireDate = calendar.timeInMillis
                    updatedProgramsList.add(it)
                }

                updatedProgramsList.forEach {
                    updated += mdsProgramDao().updateExpireDateById(it.id, it.expireDate)
                }
                App.logger.d(TAG, "updateExpireTime finished: updated $updated ")
            }
        }.subscribeOn(Schedulers.single()).subscribe().unsubscribeOnDestroyExt()
    }

    @SuppressLint("CheckResult")
    override fun updateExpireTime(channels: Collection<List<Channel>>) {
        App.logger.d(TAG, "updateExpireTime : ")
        val calendar = Calendar.getInstance()
        var channel: Channel? = null
        // fromArray emits the whole collection as one item; the two flatMapIterable steps unwrap
        // it first into lists and then into single channels.
        Observable.fromArray(channels).subscribeOn(Schedulers.io())
                .flatMapIterable {
                    it
                }.flatMapIterable {
                    it
                }.doOnNext {
                    // Records the emitted channel so that the map step below can read its
                    // depthInDays.
                    channel = it
                }
                .flatMapSingle {
                    mdsProgramDao().getForChannelId(it.id.toInt(), System.currentTimeMillis())
                }
                .flatMapIterable { it ->
                    it.filter { it.getEndTime() == it.expireDate }
                }.map {
                    // Starts from the end time rather than the stored expireDate, so the result is
                    // endTime plus depthInDays days.
                    calendar.timeInMillis = it.getEndTime()!!
                    channel?.run {
                        calendar.add(Calendar.DAY_OF_YEAR, depthInDays)
                    }
                    it.expireDate = calendar.timeInMillis
                    it
                }.buffer(EPG_UPDATE_BUFFER)
                .flatMapCompletable { list ->
                    CompletableSource { observer ->
                        mdsProgramDao().insertAll(*list.toTypedArray())
                        observer.onComplete()
                    }
                }
                .subscribe({

                }) { t ->
                    t?.run {
                        App.logger.d(TAG, "updateExpireTime : ${t.message}")
                    }
                }
    }

    /**
     * Nothing runs until the returned Completable is subscribed; concatMap keeps the batches in
     * order and spaces them 300 ms apart. Each batch is inserted in its own transaction on the
     * computation scheduler.
     */
    override fun updateEpg(list: List<EpgEvent>): Completable =
            Observable.fromArray(list).flatMapIterable { epgList -> epgList }
                    .buffer(EPG_UPDATE_BUFFER)
                    .map {
                        getListToInsert(it)
                    }
                    .map { preffList ->
                        arrayOfMdsPrograms(preffList)
                    }
                    .concatMap { item: Array<MdsProgram> ->
                        Observable.just(item)
                                .delay(300, TimeUnit.MILLISECONDS)
                    }
                    .flatMapCompletable { programs ->
                        insertPrograms(programs)
                    }.apply {
                        // This log runs when updateEpg builds the Completable, not when the
                        // inserts finish.
                        App.logger.d(TAG, "update epg in list size: ${list.size}")
                    }

    override fun getEpgForChannelId(channelId: Int, expireDate: Long) =
            mdsProgramDao().getForChannelId(channelId, expireDate)


    /**
     * Keeps only events whose channel id maps to a non-empty service id, and looks up a null id as
     * "". For example, a batch of 100 events with 3 unknown channels yields 97.
     */
    private fun getListToInsert(inputArray: List<EpgEvent>): List<EpgEvent> {
        val outputArray = ArrayList<EpgEvent>()
        inputArray.forEach { epgEvent ->
            if (!App.instance.channelsProvider.getChannelServiceIdByMdsId(epgEvent.channelID
                            ?: "").isNullOrEmpty()) {
                outputArray.add(epgEvent)
            }
        }
        return outputArray
    }

    /**
     * Fills defaults for missing values: "" for name, poster and service id, and -1 for age rating
     * and for a channel id that is not numeric.
     */
    private fun arrayOfMdsPrograms(list: List<EpgEvent>): Array<MdsProgram> {
        val mdsPrograms = ArrayList<MdsProgram>(list.size)
        list.forEachIndexed { _, epgEvent ->
            mdsPrograms.add(MdsProgram(
                    name = (epgEvent.name ?: ""),
                    channelId = epgEvent.channelID?.toIntOrNull() ?: -1,
                    startTime = epgEvent.startTime,
                    endTime = epgEvent.endTime,
                    description = epgEvent.description,
                    posterUrl = epgEvent.posterUrl ?: "",
                    showId = epgEvent.showId,
                    serviceId = App.instance.channelsProvider.getChannelServiceIdByMdsId(epgEvent.channelID
                            ?: "")
                            ?: "",
                    ageRating = epgEvent.ageRating ?: -1,
                    expireDate = epgEvent.expireDate))
        }
        return mdsPrograms.toTypedArray()
    }

    /**
     * Wraps the whole batch in one transaction, so a failing insert leaves none of that batch
     * stored.
     */
    private fun insertPrograms(programs: Array<MdsProgram>): Completable {
        return Completable.create {
            this.runInTransaction {
                val listSize = mdsProgramDao().insertAll(*programs).size
                App.logger.d(TAG, "insertPrograms: $listSize")
                it.onComplete()
            }
        }
                .subscribeOn(Schedulers.computation())
    }

    /**
     * The log runs when the Completable is created; the delete only happens once it is subscribed,
     * on the computation scheduler.
     */
    override fun clearEpgEventsCompletable(timeToClear: Long): Completable {
        App.logger.d(TAG, "force clear epgEvents")
        return Completable.create {
            this.runInTransaction {
                val deleteCount = mdsProgramDao().deleteAllExpired(timeToClear)
                App.logger.d(TAG, "program  delete: $deleteCount")
                it.onComplete()
            }
        }.subscribeOn(Schedulers.computation())

    }

    /**
     * Clears hour, minute and second in the device's default time zone.
     */
    private fun getTimeWithZeroHMS(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return calendar.timeInMillis
    }

    override fun insertNewPopular(id: String, count: Int) {
        // The id must be numeric; toInt throws NumberFormatException otherwise. New rows always
        // start at a count of 1.
        val popular = PopularChannels(id.toInt(), 1)
        popularChannelsDao().insertAll(popular)
    }

    /**
     * Increments and rewrites the stored row, emitting the value that insert returns. Any error
     * from the lookup falls back to inserting a new row with count 1.
     */
    override fun updateChannelPopular(id: String): Single<Long> {
        App.logger.d(TAG, "updateChannelPopular")
        return popularChannelsDao().getPopularWithId(id)
                .map {
                    it.count += 1
                    popularChannelsDao().insert(it)
                }
                .onErrorResumeNext {
                    val popular = PopularChannels(id.toInt(), 1)
                    val value = popularChannelsDao().insert(popular)
                    Single.just(value)
                }.subscribeOn(Schedulers.io())
    }

    /**
     * Resolves each stored channelId to a service id and then to a Channel, keeping the DAO's
     * order. One entry with no matching channel makes the `!!` throw, so the whole Single fails
     * with NullPointerException.
     */
    override fun getAllPopularsWithChannel(): Single<List<Channel>> {
        val channels = popularChannelsDao().getAllPopulars().toObservable()
                .flatMapIterable {
                    it
                }.map {
                    App.instance.channelsProvider.getChannelServiceIdByMdsId(it.channelId.toString())
                }.map {
                    App.instance.channelsProvider.getChannel(it)!!
                }.toList()
        return channels
    }

    override fun getNearestNotification(): Maybe<Notification> {
        return notificationDao().getFirstNotification()
    }

    override fun getNotification(startTime: String, serviceId: String): Single<Notification> {
        return notificationDao().getNotification(startTime, serviceId).subscribeOn(Schedulers.io())
    }

    override fun getCurrentPrograms(): Single<List<MdsProgram>> {
        return mdsProgramDao().getCurrentPrograms(System.currentTimeMillis())
    }

    override fun getCurrentProgrammForChannel(channel: Channel): Single<MdsProgram> =
            mdsProgramDao()
                    .getCurrentProgramForChannel(System.currentTimeMillis(), channel.id.toInt())

    /**
     * Wraps the pattern in % for a substring LIKE match, so % or _ typed by the user act as
     * wildcards. zip emits only when both lookups produce a value.
     */
    override fun search(pattern: String, withRadio: Boolean): Maybe<SearchResult> {
        val chaneleList = channelDao().getChannelsByName("%$pattern%")
        val programsList = mdsProgramDao().getProgramsByName("%$pattern%")
        return Maybe.zip(chaneleList, programsList, BiFunction(::SearchResult))
    }

    override fun getForChannelIdByTimeAndName(channelId: Int, programName: String, startTime: Long) = mdsProgramDao().getForChannelWithStartTimeAndName(channelId, programName, startTime)
    override fun getPgrogrammsForchannelId(channelId: Int) =
            mdsProgramDao().getForChannelId(channelId, System.currentTimeMillis())

    /**
     * The exact start-time lookup comes first; if it signals any error, the wider query is used
     * instead.
     */
    override fun getNextEventForChannel(channelId: Int, startTime: Long): Single<MdsProgram> =
            mdsProgramDao().getForChannelWithStartTime(channelId, startTime)
                    .onErrorResumeNext {
                        mdsProgramDao().getForChannelWithStartTimeMore(channelId, startTime)
                    }

    /**
     * This mirrors getNextEventForChannel, using end time: the exact match comes first and the
     * fallback query runs if it errors.
     */
    override fun getPrefEventForChannel(channelId: Int, endTime: Long) =
            mdsProgramDao().getForChannelWithEndTime(channelId, endTime)
                    .onErrorResumeNext {
                        mdsProgramDao().getForChannelWithEndTimeLow(channelId, endTime)
                    }

    /**
     * Blocks the calling thread until every batch is stored, and each batch waits 300 ms first.
     * For example, 1,000 events make 10 batches and take at least about 3 seconds, so this must
     * not run on the main thread.
     */
    override fun insertMdsProgramsToTemroaryDB(mdsPrograms: List<ArrayList<EpgEvent>>) {

        val flatten = mdsPrograms.flatten()
        Observable.fromArray(flatten).flatMapIterable { it }
                .buffer(EPG_UPDATE_BUFFER)
                .map {
                    getListToInsert(it)
                }
                .map { list ->
                    list.map {
                        MdsProgramTemproaryTb(
                                name = (it.name ?: ""),
                                channelId = it.channelID?.toIntOrNull() ?: -1,
                                startTime = it.startTime,
                                endTime = it.endTime,
                                description = it.description,
                                posterUrl = it.posterUrl ?: "",
                                showId = it.showId,
                                serviceId = App.instance.channelsProvider.getChannelServiceIdByMdsId(it.channelID
                                        ?: "")
                                        ?: "",
                                ageRating = it.ageRating ?: -1,
                                expireDate = it.expireDate)
                    }
                }
                .concatMap { item ->
                    Observable.just(item)
                            .delay(300, TimeUnit.MILLISECONDS)
                }
                .blockingSubscribe { list ->
                    runInTransaction {
                        mdsProgramDaoForTemproaryTb().insertAll(list)
                    }
                }
    }

    override fun getCountMapper(): Single<List<CounterDataClass>> {
        return mdsProgramDao().getprogrammsGroupByName()
    }

    /**
     * One transaction deletes the future programs in mds_program, copies temporary rows that start
     * at or after now, and then deletes the future temporary rows. Deleting first drops programs
     * missing from the new data, and the copy has to come before the temporary rows are removed.
     */
    override fun updateOriginTableForFutureEventsAndClearTemproary() {

        runInTransaction {
            val startOperationTime = System.currentTimeMillis()
            val deletedOriginCount = mdsProgramDao().deleteAllFuture(System.currentTimeMillis())
            replaceOriginEndTimeMoreThan(System.currentTimeMillis())
            val deletedTempCount = mdsProgramDaoForTemproaryTb().deleteAllFuture(System.currentTimeMillis())
            App.logger.d(TAG, "delete origin $deletedOriginCount, temp $deletedTempCount, updated for ${System.currentTimeMillis() - startOperationTime}")
        }
    }

    /**
     * The same staged swap as the future variant, but it moves temporary rows that ended before
     * now and then removes the past temporary rows.
     */
    override fun updateOriginTableForPastEventsAndClearTemproary() {
        val instance = Calendar.getInstance()
        instance.set(Calendar.HOUR_OF_DAY, 0)
        instance.set(Calendar.MINUTE, 0)
        instance.set(Calendar.SECOND, 0)
        instance.set(Calendar.MILLISECOND, 0)

        runInTransaction {
            val startOperationTime = System.currentTimeMillis()
            val deletedOriginCount = mdsProgramDao().deleteAllPast(System.currentTimeMillis())
            replaceOriginEndTimeLowerThan(System.currentTimeMillis())
            val deletedTempCount = mdsProgramDaoForTemproaryTb().deleteAllPast(System.currentTimeMillis())
            App.logger.d(TAG, "delete past $deletedOriginCount, temp $deletedTempCount, updated for ${System.currentTimeMillis() - startOperationTime}")
        }
    }

    private fun replaceOriginEndTimeLowerThan(endTime: Long) {
        try {
            // programId is not copied; a temporary row with the same channel and start time as an
            // existing program replaces it through the unique index, and the program gets a new
            // id.
            val query = "INSERT OR REPLACE INTO mds_program (name, channel_id, start_time, end_time, description, poster_url, " +
                    "show_id, service_id, age_rating, expire_date) SELECT name, channel_id, start_time, end_time, description, " +
                    "poster_url, show_id, service_id, age_rating, expire_date FROM mds_program_temp WHERE mds_program_temp.end_time < ?"
            // The bound is passed as a bind argument instead of being concatenated into the SQL.
            mDatabase.execSQL(query, arrayOf(endTime))
        } catch (e: SQLException) {
            Log.e(TAG, e.message.toString())
        }
    }

    private fun replaceOriginEndTimeMoreThan(startTime: Long) {
        try {
            val query = "INSERT OR REPLACE INTO mds_program (name, channel_id, start_time, end_time, description, poster_url, " +
                    "show_id, service_id, age_rating, expire_date) SELECT name, channel_id, start_time, end_time, description, " +
                    "poster_url, show_id, service_id, age_rating, expire_date FROM mds_program_temp WHERE mds_program_temp.start_time >= ?"
            mDatabase.execSQL(query, arrayOf(startTime))
        } catch (e: SQLException) {
            Log.e(TAG, e.message.toString())
        }
    }

    override fun insertProfile(dreid: String, pin: String?, isProfileIdRemembered: Boolean) {
        // Fire-and-forget on Schedulers.io(); callers cannot tell when the profile is stored.
        Completable.fromAction {
            profileDao().insertAll(Profile(dreid, pin))
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    override fun getProfile(dreid: String) = profileDao().getProfile(dreid)

    override fun updatecurrentProfilePin(pin: String?) {
        Completable.fromAction {
            // Does nothing when the DRM interactor has no current id; otherwise it updates the PIN
            // of the profile keyed by that id.
            App.drmInteractor.getId?.run {
                profileDao().updateCurrentProfilePin(this, pin)
            }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    override fun deleteNotification(notification: Notification) {
        notificationDao().deleteAll(notification)
    }

    /**
     * Synchronous and returns the number of removed rows, so callers must be off the main thread.
     */
    override fun clearNotifications(time: Long): Int = notificationDao().clearNotifications(time)

    override fun insertNotification(notification: Notification) {
        notificationDao().insertAll(notification)
    }

}
