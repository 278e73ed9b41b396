/*
 * Builds the Room database file "Phoenix.db" and registers one migration for each schema step from
 * version 1 to 12, each taking the schema up by exactly one version. When an older install opens,
 * Room runs the matching steps in order, so a version-1 file passes through all eleven. Several
 * steps rebuild mds_program by renaming it, creating a fresh table, copying rows across and
 * dropping the old copy. Version 9 drops every program table and version 11 drops channel and
 * category, so data from earlier steps does not survive to the final schema.
 */
package app.database

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import com.zenrorio.database.AppDatabaseImpl

class AppDatabaseProvider(private val context: Context) {

    /**
     * Each call builds a new database instance; the application context is used so the database
     * does not hold a shorter-lived context.
     */
    fun createDatabase(): AppDatabaseImpl {
        return Room.databaseBuilder(context.applicationContext, AppDatabaseImpl::class.java, "Phoenix.db")
            .addMigrations(Migration(1, 2) {
                // Existing channel rows get an empty string for banner_url instead of NULL.
                it.execSQL("ALTER TABLE channel ADD COLUMN banner_url TEXT DEFAULT ''")
            })
            .addMigrations(Migration(2, 3) {
                it.execSQL("ALTER TABLE mds_program RENAME TO _mds_program_old")

                it.execSQL("CREATE TABLE IF NOT EXISTS `mds_program` (" +
                        "`programId` INTEGER, `name` TEXT, `channel_id` INTEGER, " +
                        "`start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, " +
                        "`description` TEXT, `poster_url` TEXT, `show_id` TEXT, `service_id` TEXT, " +
                        "`age_rating` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL, PRIMARY KEY(`programId`))"
                )

                // The unique index exists before the copy, so INSERT OR REPLACE keeps only the
                // last copied row for each start_time and channel_id pair. For example, two old
                // rows both starting at 1000 on channel 5 become one row.
                it.execSQL("CREATE UNIQUE INDEX `program_start_time_channel_id_ind` " +
                        "ON `mds_program` (`start_time`, `channel_id`)"
                )

                // programId is left out of the copy, so SQLite gives each copied row a new rowid
                // as its key.
                it.execSQL("INSERT OR REPLACE INTO " +
                        "mds_program (name, channel_id, start_time, end_time, description, poster_url, " +
                        "show_id, service_id, age_rating, expire_date) " +
                        "SELECT name, channel_id, start_time, end_time, description, poster_url, " +
                        "show_id, service_id, age_rating, expire_date " +
                        "FROM _mds_program_old"
                )

                it.execSQL("DROP TABLE _mds_program_old")
            })
            .addMigrations(Migration(3, 4) {
                it.execSQL("DROP TABLE category_channel_join")
            })
            .addMigrations(Migration(4, 5) {
                // mds_program_temp gets the same columns as mds_program but no rows; step 8 to 9
                // drops it.
                it.execSQL("CREATE TABLE IF NOT EXISTS `mds_program_temp` (" +
                        "`programId` INTEGER, `name` TEXT, `channel_id` INTEGER, " +
                        "`start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, " +
                        "`description` TEXT, `poster_url` TEXT, `show_id` TEXT, `service_id` TEXT, " +
                        "`age_rating` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL, PRIMARY KEY(`programId`))"
                )

                // Each profile is keyed by dreid, so a second row with the same dreid breaks the
                // primary key.
                it.execSQL("CREATE TABLE IF NOT EXISTS profile (`dreid` TEXT NOT NULL, `pin` TEXT, PRIMARY KEY(`dreid`))")
            })
            .addMigrations(Migration(5, 6) {
                it.execSQL("CREATE INDEX popular_channel_id_ind ON popular_channels(channelId)")
            })
            .addMigrations(Migration(6, 7) {
                // Repeats the rename, create and copy rebuild from step 2 to 3, with show_id and
                // service_id now NOT NULL. Neither column has a default, so an old row holding
                // NULL in either makes the copy abort.
                it.execSQL("ALTER TABLE mds_program RENAME TO _mds_program_old")

                it.execSQL("CREATE TABLE IF NOT EXISTS `mds_program` (" +
                        "`programId` INTEGER, `name` TEXT, `channel_id` INTEGER, " +
                        "`start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, " +
                        "`description` TEXT, `poster_url` TEXT, " +
                        "`show_id` TEXT NOT NULL, `service_id` TEXT NOT NULL, " +
                        "`age_rating` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL, PRIMARY KEY(`programId`))"
                )

                it.execSQL("INSERT OR REPLACE INTO " +
                        "mds_program (name, channel_id, start_time, end_time, description, poster_url, " +
                        "show_id, service_id, age_rating, expire_date) " +
                        "SELECT name, channel_id, start_time, end_time, description, poster_url, " +
                        "show_id, service_id, age_rating, expire_date " +
                        "FROM _mds_program_old"
                )

                it.execSQL("DROP TABLE _mds_program_old")

                // Renaming the table moved the old index to _mds_program_old, and dropping that
                // table removed it, so the index must be created again.
                it.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS" +
                        "`program_start_time_channel_id_ind` ON `mds_program` (`start_time`, `channel_id`)"
                )
            })
            .addMigrations(Migration(7, 8) {
                it.execSQL("ALTER TABLE mds_program ADD COLUMN `trailer_url` TEXT DEFAULT NULL")
            })
            .addMigrations(Migration(8, 9) {
                // After this step no program table exists, so the program changes from steps 1
                // through 8 leave nothing behind.
                it.execSQL("DROP TABLE entity")
                it.execSQL("DROP TABLE mds_program")
                it.execSQL("DROP TABLE mds_program_temp")
            })
            .addMigrations(Migration(9,10) {
                it.execSQL("ALTER TABLE channel ADD COLUMN isNew INTEGER NOT NULL DEFAULT 0")
            })
            .addMigrations(Migration(10,11) {
                it.execSQL("DROP TABLE category")
                it.execSQL("DROP TABLE channel")
                // Progress is keyed by domain_code and film_id together, so each pair holds at
                // most one row.
                it.execSQL("CREATE TABLE IF NOT EXISTS `watch`" +
                        "(`progress_in_seconds` INTEGER NOT NULL, " +
                        "`domain_code` TEXT NOT NULL, " +
                        "`film_id` TEXT NOT NULL, " +
                        "PRIMARY KEY(`domain_code`, `film_id`) )")
            })
            .addMigrations(Migration(11,12) {
                // Existing profiles get NULL for is_pin_on.
                it.execSQL("ALTER TABLE profile ADD COLUMN is_pin_on INTEGER DEFAULT NULL")
            })
            .build()
    }

}
