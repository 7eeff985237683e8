/*
 * Defines the app's Room database over nine entity tables, exposes one DAO per table and keeps a
 * single shared instance in the companion object. getDatabase builds that instance lazily with
 * double-checked locking and registers all eleven schema migrations. A database file at any older
 * version is upgraded along those migrations to version 11. destroyDataBase closes and forgets the
 * instance, so the next getDatabase call builds a new one over the same file. The two newest
 * migrations read the live schema through columnExists before adding a column, so a column that is
 * already present is left alone.
 */
package braroZa.room.dateBase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import braroZa.room.dao.CreditCardDao
import braroZa.room.dao.PriceDao
import braroZa.room.dao.PushMessageDao
import braroZa.room.dao.StationDao
import braroZa.room.dao.TicketDao
import braroZa.room.dao.TicketTypeDao
import braroZa.room.dao.TopicDao
import braroZa.room.dao.TravelSuggestionDao
import braroZa.room.dao.UserDao
import braroZa.room.entity.CreditCard
import braroZa.room.entity.Price
import braroZa.room.entity.PushMessage
import braroZa.room.entity.Station
import braroZa.room.entity.Ticket
import braroZa.room.entity.TicketType
import braroZa.room.entity.TopicEntity
import braroZa.room.entity.TravelSuggestion
import braroZa.room.entity.User
import braroZa.utils.Converters
import timber.log.Timber

/**
 * Room compares this version with the file on disk and runs the registered migrations to close the
 * gap. With no fallback configured, raising it without adding a migration that reaches the new
 * number makes opening an older file fail. exportSchema = false means no schema JSON is written at
 * build time.
 */
@Database(entities = [ PushMessage::class, TopicEntity::class, Ticket::class, TicketType::class, Station::class, Price::class,
                        User::class, CreditCard::class, TravelSuggestion::class],
                version = 11, exportSchema = false)
/**
 * These converters apply to every entity and DAO in this database, so any non-primitive field type
 * they handle can be stored in any table.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room's generated subclass implements each DAO getter; callers reach them only through the
     * instance that getDatabase returns.
     */
    abstract fun pushMessageDao(): PushMessageDao
    abstract fun topicDao(): TopicDao
    abstract fun ticketDao(): TicketDao
    abstract fun ticketTypeDao(): TicketTypeDao
    abstract fun stationDao(): StationDao
    abstract fun priceDao(): PriceDao
    abstract fun userDao(): UserDao
    abstract fun creditCardDao(): CreditCardDao
    abstract fun travelSuggestionDao(): TravelSuggestionDao

    companion object {

        // This is what allows us to only ever have one instance of this database, namely because it
        // may be expensive operatio to create the entire database, or DAOs
        @Volatile
        var INSTANCE: AppDatabase? = null

        // Function to clean up database
        fun destroyDataBase() {
            // Calling close on a database that is not open is skipped, and a null instance skips
            // both steps.
            if (INSTANCE != null) {
                if (INSTANCE!!.isOpen) {
                    INSTANCE?.close()
                }
            }

            // Clearing the reference even when it was already null is harmless; the next
            // getDatabase call opens the same named file again rather than reusing a closed
            // object.
            INSTANCE = null
        }

        fun getDatabase(context: Context): AppDatabase {

            // This fast path takes no lock; @Volatile on INSTANCE lets a thread see an instance
            // that another thread has fully assigned.
            if (INSTANCE != null) {
                return INSTANCE as AppDatabase
            }

            // A thread that waited on the lock returns the database built while it waited.
            synchronized(this) {
                INSTANCE?.let { return it }
                // The application context is used so the database never holds on to the Activity
                // or Service that asked for it. Both 1To2 then 2To3 and the direct 1To3 lead from
                // version 1 to 3, and they add the same two columns, so whichever path Room takes
                // yields the same schema.
                INSTANCE = Room
                        .databaseBuilder(context.applicationContext, AppDatabase::class.java, "jalderexDB")
                        .addMigrations(migration1To2)
                        .addMigrations(migration2To3)
                        .addMigrations(migration1To3)
                        .addMigrations(migration3To4)
                        .addMigrations(migration4To5)
                        .addMigrations(migration5To6)
                        .addMigrations(migration6To7)
                        .addMigrations(migration7To8)
                        .addMigrations(migration8To9)
                        .addMigrations(migration9To10)
                        .addMigrations(migration10To11)
                        .build()

                return INSTANCE as AppDatabase
            }
        }



        /**
         * Migration declarations that define how to migrate from old versions of the database to new versions
         */
        //Migration from db version 1 to 2
        private val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only accepts adding a NOT NULL column when a non-null default is given;
                // existing messages get readCounter 0.
                database.execSQL("ALTER TABLE push_message_table " + " ADD COLUMN readCounter INTEGER NOT NULL DEFAULT 0")
            }
        }

        //Migration from db version 2 to 3
        private val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable with no default, so existing message rows read null for imageFormat.
                database.execSQL("ALTER TABLE push_message_table " + " ADD COLUMN imageFormat BLOB")
            }
        }

        //Migration from db version 1 to 3
        private val migration1To3: Migration = object : Migration(1, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The same two statements as 1To2 followed by 2To3, in the same order, so the
                // result matches the two-step path.
                database.execSQL("ALTER TABLE push_message_table " + " ADD COLUMN readCounter INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE push_message_table " + " ADD COLUMN imageFormat BLOB")
            }
        }

        //Migration from db version 3 to 4
        private val migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // After migrating, Room checks each table against its entity definition and throws
                // if they differ, so every column name, type, nullability and primary key here
                // must match the entities as they were at version 4. IF NOT EXISTS leaves an
                // existing table untouched.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ticket_table` (`ticketId` TEXT NOT NULL, `ticketGuid` TEXT, `creationTime` INTEGER NOT NULL, `price` TEXT, `fromId` TEXT, `toId` TEXT, `iconId` INTEGER NOT NULL, `aztecStream` TEXT, `aztecExpiryDate` INTEGER NOT NULL, `shouldRemoveTicket` INTEGER NOT NULL, `usedDateTimeUtc` INTEGER NOT NULL, `isValidated` INTEGER NOT NULL, `lastValidated` INTEGER NOT NULL, `expanded` INTEGER NOT NULL, `ticketTypeId` INTEGER NOT NULL, `isPass` INTEGER NOT NULL, `numberOfValidations` INTEGER NOT NULL, `vabInfo` TEXT, `maxNrOfValidation` INTEGER NOT NULL, `isTagAlong` INTEGER NOT NULL, `typeArray` TEXT, `usedAtDateStamp` INTEGER, `shared` INTEGER NOT NULL, PRIMARY KEY(`ticketId`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `ticket_type_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticketTypeIdentifier` INTEGER NOT NULL, `ticketTypeTypeInfo` TEXT, `ticketTypeIconId` INTEGER NOT NULL, `ticketTypeIsOSLPass` INTEGER NOT NULL, `ticketTypePayOnIssue` INTEGER NOT NULL, `ticketTypePrivilegeType` INTEGER NOT NULL, `ticketTypeValidTimeInHours` INTEGER NOT NULL, `capFairReached` INTEGER NOT NULL, `ticketTypeIsTagAlong` INTEGER NOT NULL, `ticketTypeTypeNameArray` TEXT, `ticketTypeOrder` INTEGER NOT NULL)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `station_table` (`stationIdentifier` TEXT NOT NULL, `stationName` TEXT, `stationlatitude` REAL NOT NULL, `stationlongitude` REAL NOT NULL, `distanceToUser` REAL NOT NULL, PRIMARY KEY(`stationIdentifier`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `price_table` (`priceIdentifier` INTEGER NOT NULL, `priceStationID1` TEXT, `priceStationID2` TEXT, `priceCurrentPrice` REAL NOT NULL, `priceVat` REAL NOT NULL, `ticketTypeId` INTEGER NOT NULL, PRIMARY KEY(`priceIdentifier`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`appId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `givenName` TEXT, `familyName` TEXT, `email` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `birthDate` TEXT, `myPagesWantsNewsAndOffers` INTEGER NOT NULL, `automaticSendReceipt` INTEGER NOT NULL, `hasAcceptedLastUserAgreement` INTEGER NOT NULL, `extendedStorageActive` INTEGER NOT NULL, `monthlyReceiptSetting` INTEGER NOT NULL, `shouldDisplayEuroBonusField` INTEGER NOT NULL, `newUserAgreementDialogTitle` TEXT, `newUserAgreementDialogBody` TEXT, `newUserAgreementDialogUrl` TEXT, `isUserVerified` INTEGER NOT NULL, `myPagesUsername` TEXT, `myPagesPassword` TEXT, `myPagesUserToken` TEXT, `myPagesUserTokenExpiryDate` INTEGER NOT NULL, `myPagesConfirmationId` TEXT NOT NULL, `myPagesLastUpdated` INTEGER NOT NULL, `hasCompletedProfileSetup` INTEGER NOT NULL, `hasUserAcceptedTermsOfUse` INTEGER NOT NULL, `countryImage` TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `credit_card_table` (`panHash` TEXT NOT NULL, `registerStatus` INTEGER NOT NULL, `maskedNumber` TEXT NOT NULL, `validDate` TEXT NOT NULL, `type` TEXT NOT NULL, `defaultCard` INTEGER NOT NULL, PRIMARY KEY(`panHash`))")
            }
        }

        // Adds testPilotLevel column to User table
        private val migration4To5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable INTEGER, so existing users read null for testPilotLevel.
                database.execSQL("ALTER TABLE user_table ADD COLUMN testPilotLevel INTEGER")
            }
        }

        private val migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds the table for the TravelSuggestion entity at version 6, with bestDeparture
                // declared NOT NULL.
                database.execSQL("CREATE TABLE IF NOT EXISTS `travel_suggestion_table` (`station` TEXT NOT NULL, `flight` TEXT NOT NULL, `arrivalOffset` INTEGER NOT NULL, `bestDeparture` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        }
        private val migration6To7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.d("Starting migration from 6 to 7")
                // SQLite cannot change a column's nullability with ALTER TABLE, so the table is
                // rebuilt with bestDeparture nullable. Rows are copied before the old table is
                // dropped, or they would be lost, and the rename runs after the drop because the
                // name is taken until then.
                database.execSQL("CREATE TABLE IF NOT EXISTS `travel_suggestion_table_tmp` (`station` TEXT NOT NULL, `flight` TEXT NOT NULL, `arrivalOffset` INTEGER NOT NULL, `bestDeparture` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("INSERT INTO travel_suggestion_table_tmp(station,flight,arrivalOffset,bestDeparture,id) SELECT station,flight,arrivalOffset,bestDeparture,id FROM travel_suggestion_table")
                database.execSQL("DROP TABLE travel_suggestion_table")
                database.execSQL("ALTER TABLE travel_suggestion_table_tmp RENAME TO travel_suggestion_table")
            }
        }
        private val migration7To8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.d("Starting migration from 7 to 8")
                // Nullable, so existing suggestions read null for timeChanged.
                database.execSQL("ALTER TABLE travel_suggestion_table ADD COLUMN timeChanged INTEGER")
            }
        }

        private val migration8To9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.d("Starting migration from 8 to 9")
                // Nullable TEXT with no default, so existing ticket types read null.
                database.execSQL("ALTER TABLE `ticket_type_table` ADD COLUMN ticketTypeShortTypeInfo TEXT")
            }
        }
        
        private val migration9To10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.d("Starting migration from 9 to 10")
                
                // Add ticketCount column to user_table if it doesn't exist
                if (!columnExists(database, "user_table", "ticketCount")) {
                    // A nullable INTEGER needs no default; existing users read null. The check
                    // above keeps a file that already has the column from failing on a duplicate
                    // ADD COLUMN.
                    database.execSQL("ALTER TABLE user_table ADD COLUMN ticketCount INTEGER")
                    Timber.d("Added ticketCount column to user_table")
                } else {
                    Timber.d("ticketCount column already exists in user_table")
                }
            }
        }
        
        private val migration10To11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.d("Starting migration from 10 to 11")
                
                // Add paymentProvider column to credit_card_table if it doesn't exist (with default value)
                val paymentProviderSQL = "ALTER TABLE `credit_card_table` ADD COLUMN paymentProvider TEXT NOT NULL DEFAULT 'Nets'"
                // The NOT NULL column needs the DEFAULT, so every existing card row gets 'Nets'
                // when the column is added.
                addColumnIfMissing(database, "credit_card_table", "paymentProvider", paymentProviderSQL)
                
                // Add oneClickPaymentId column to credit_card_table if it doesn't exist (nullable)
                val oneClickPaymentIdSQL = "ALTER TABLE `credit_card_table` ADD COLUMN oneClickPaymentId TEXT"
                // Nullable, so existing cards read null; each column is checked on its own, so a
                // table that already has only one of them gains the other.
                addColumnIfMissing(database, "credit_card_table", "oneClickPaymentId", oneClickPaymentIdSQL)
            }
        }
        
        /**
         * Checks if a column exists in the specified table
         */
        private fun columnExists(database: SupportSQLiteDatabase, tableName: String, columnName: String): Boolean {
            // Starts false and stays false on any exception, so a failed check reads as "column
            // missing" and the caller then tries the ALTER.
            var exists = false
            try {
                val cursor = database.query("PRAGMA table_info($tableName)")
                val nameIndex = cursor.getColumnIndex("name")
                if (nameIndex != -1) {
                    while (cursor.moveToNext()) {
                        // The comparison is exact and case-sensitive, so the caller must pass the
                        // name exactly as it is stored in the table.
                        if (cursor.getString(nameIndex) == columnName) {
                            exists = true
                            break
                        }
                    }
                }
                // The cursor is closed once the loop ends, whether or not a match was found.
                cursor.close()
            } catch (e: Exception) {
                Timber.e(e, "Error while checking if column exists")
            }
            return exists
        }
        
        /**
         * Helper function to add a column if it doesn't exist
         */
        private fun addColumnIfMissing(
            database: SupportSQLiteDatabase,
            tableName: String,
            columnName: String,
            sql: String
        ) {
            // The helper does not read the SQL, so the statement must add exactly columnName to
            // tableName. In 10To11, a credit_card_table without oneClickPaymentId makes
            // columnExists return false and the ALTER runs; if the column is already there, only a
            // log line is written.
            if (!columnExists(database, tableName, columnName)) {
                database.execSQL(sql)
                Timber.d("Added $columnName column to $tableName")
            } else {
                Timber.d("$columnName column already exists in $tableName")
            }
        }
    }
}
