/*
 * Backs the app's Room database: it builds the nine entity tables, checks an opened file against
 * the expected schema, and hands out one DAO instance per table group. Room drives the delegate
 * from createOpenDelegate: createAllTables on a new file, the migration hooks and onValidateSchema
 * on a version change, and onOpen on each open, which connects the invalidation tracker. The same
 * nine table names are repeated in table creation, dropping, validation, clearing and the
 * invalidation tracker, so adding, renaming or removing a table means changing every one of those
 * lists together. DAOs are built lazily through companion factories that receive this database,
 * and each DAO reports the type converters it needs through getRequiredTypeConverterClasses.
 */
package braroZa.room.dateBase

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import kotlin.reflect.KClass

import braroZa.room.dao.CreditCardDao
import braroZa.room.dao.CreditCardDao_Impl
import braroZa.room.dao.PriceDao
import braroZa.room.dao.PriceDao_Impl
import braroZa.room.dao.PushMessageDao
import braroZa.room.dao.PushMessageDao_Impl
import braroZa.room.dao.StationDao
import braroZa.room.dao.StationDao_Impl
import braroZa.room.dao.TicketDao
import braroZa.room.dao.TicketDao_Impl
import braroZa.room.dao.TicketTypeDao
import braroZa.room.dao.TicketTypeDao_Impl
import braroZa.room.dao.TopicDao
import braroZa.room.dao.TopicDao_Impl
import braroZa.room.dao.TravelSuggestionDao
import braroZa.room.dao.TravelSuggestionDao_Impl
import braroZa.room.dao.UserDao
import braroZa.room.dao.UserDao_Impl

/**
 * Concrete database class that overrides AppDatabase's DAO accessors and supplies the schema hooks
 * Room calls while creating, migrating and opening the file.
 */
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field is a lazy holder, so the DAO is built on the first request and reused
   * afterwards. Kotlin's default lazy is synchronized, so two threads asking at the same moment
   * still get one instance. Capturing this inside the block works because the block runs only on
   * first access, after construction has finished.
   */
  private val pushMessageDaoLazy: Lazy<PushMessageDao> = lazy { createPushMessageDao(this) }

  private val topicDaoLazy: Lazy<TopicDao> = lazy { createTopicDao(this) }

  private val ticketDaoLazy: Lazy<TicketDao> = lazy { createTicketDao(this) }

  private val ticketTypeDaoLazy: Lazy<TicketTypeDao> = lazy { createTicketTypeDao(this) }

  private val stationDaoLazy: Lazy<StationDao> = lazy { createStationDao(this) }

  private val priceDaoLazy: Lazy<PriceDao> = lazy { createPriceDao(this) }

  private val userDaoLazy: Lazy<UserDao> = lazy { createUserDao(this) }

  private val creditCardDaoLazy: Lazy<CreditCardDao> = lazy { createCreditCardDao(this) }

  /**
   * Same pattern as the holders above; each holder is read only through its matching accessor
   * further down the class.
   */
  private val travelSuggestionDaoLazy: Lazy<TravelSuggestionDao> = lazy { createTravelSuggestionDao(this) }

  /**
   * Returns the delegate Room uses to create, migrate, validate and open the database. The
   * delegate keeps no state beyond its version and hash literals, so each call yields an
   * equivalent object.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument, 11, is the schema version Room compares with the version stored in the
    // file to decide whether migrations must run. The first hash literal is the identity hash that
    // createAllTables also writes into room_master_table. The two must stay equal, because Room
    // checks the stored hash against this one when the file is opened.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(11,
        "c81c69321a371f0470576ff8a37ff372", "72d65d26092ca66270e699342fd54690") {
      // Runs when the file has no schema yet, and again after dropAllTables during a destructive
      // rebuild. Every statement uses IF NOT EXISTS, so running it over tables that already exist
      // changes nothing instead of failing.
      public override fun createAllTables(connection: SQLiteConnection) {
        // push_message_table keys on a nullable INTEGER id through the PRIMARY KEY(`id`) table
        // constraint, which makes id an alias of SQLite's rowid, so an insert with a null id is
        // given the next rowid. Column nullability here has to agree with the notNull flags in
        // onValidateSchema, or post-migration validation rejects the table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `push_message_table` (`id` INTEGER, `cacheTag` INTEGER, `displayTimes` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `image` TEXT, `publishFrom` INTEGER, `publishTo` INTEGER, `nbTitle` TEXT, `nbBody` TEXT, `enTitle` TEXT, `enBody` TEXT, `topic` TEXT NOT NULL, `priority` INTEGER NOT NULL, `notificationChecked` INTEGER NOT NULL, `nbNotificationTitle` TEXT, `nbNotificationBody` TEXT, `enNotificationTitle` TEXT, `enNotificationBody` TEXT, `lastDisplayed` INTEGER NOT NULL, `hasBeenDisplayedNumTimes` INTEGER NOT NULL, `readCounter` INTEGER NOT NULL, `imageFormat` BLOB, PRIMARY KEY(`id`))")
        // topic_table's id uses AUTOINCREMENT, so SQLite does not reuse the id of a deleted row.
        // The id also declares NOT NULL explicitly, which is why its validation entry has notNull
        // true while push_message_table's id has false.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `topic_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topicName` TEXT)")
        // ticket_table keys on a TEXT ticketId, which SQLite does not assign. Inserts must supply
        // a value, and a second insert with the same ticketId hits the primary-key constraint
        // unless the DAO resolves the conflict.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ticket_table` (`ticketId` TEXT NOT NULL, `ticketGuid` TEXT, `creationTime` INTEGER NOT NULL, `price` TEXT, `fromId` TEXT, `toId` TEXT, `iconId` INTEGER NOT NULL, `aztecStream` TEXT, `aztecExpiryDate` INTEGER NOT NULL, `shouldRemoveTicket` INTEGER NOT NULL, `usedDateTimeUtc` INTEGER NOT NULL, `isValidated` INTEGER NOT NULL, `lastValidated` INTEGER NOT NULL, `expanded` INTEGER NOT NULL, `ticketTypeId` INTEGER NOT NULL, `isPass` INTEGER NOT NULL, `numberOfValidations` INTEGER NOT NULL, `vabInfo` TEXT, `maxNrOfValidation` INTEGER NOT NULL, `isTagAlong` INTEGER NOT NULL, `typeArray` TEXT, `usedAtDateStamp` INTEGER, `shared` INTEGER NOT NULL, PRIMARY KEY(`ticketId`))")
        // ticket_type_table has its own AUTOINCREMENT id besides ticketTypeIdentifier. No unique
        // constraint or index is declared on ticketTypeIdentifier, so nothing at table level stops
        // two rows from sharing it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ticket_type_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticketTypeIdentifier` INTEGER NOT NULL, `ticketTypeTypeInfo` TEXT, `ticketTypeShortTypeInfo` TEXT, `ticketTypeIconId` INTEGER NOT NULL, `ticketTypeIsOSLPass` INTEGER NOT NULL, `ticketTypePayOnIssue` INTEGER NOT NULL, `ticketTypePrivilegeType` INTEGER NOT NULL, `ticketTypeValidTimeInHours` INTEGER NOT NULL, `capFairReached` INTEGER NOT NULL, `ticketTypeIsTagAlong` INTEGER NOT NULL, `ticketTypeTypeNameArray` TEXT, `ticketTypeOrder` INTEGER NOT NULL)")
        // station_table keys on the TEXT stationIdentifier. The latitude, longitude and distance
        // columns are REAL NOT NULL, so a row cannot store a missing coordinate.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `station_table` (`stationIdentifier` TEXT NOT NULL, `stationName` TEXT, `stationlatitude` REAL NOT NULL, `stationlongitude` REAL NOT NULL, `distanceToUser` REAL NOT NULL, PRIMARY KEY(`stationIdentifier`))")
        // price_table keys on priceIdentifier. priceStationID1, priceStationID2 and ticketTypeId
        // are plain columns with no FOREIGN KEY clause, so SQLite does not check that they refer
        // to existing station or ticket type rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `price_table` (`priceIdentifier` INTEGER NOT NULL, `priceStationID1` TEXT, `priceStationID2` TEXT, `priceCurrentPrice` REAL NOT NULL, `priceVat` REAL NOT NULL, `ticketTypeId` INTEGER NOT NULL, PRIMARY KEY(`priceIdentifier`))")
        // user_table uses an AUTOINCREMENT appId. email, phoneNumber and myPagesConfirmationId are
        // TEXT NOT NULL, so the database rejects a user row that lacks any of them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`appId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT, `givenName` TEXT, `familyName` TEXT, `email` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `birthDate` TEXT, `myPagesWantsNewsAndOffers` INTEGER NOT NULL, `automaticSendReceipt` INTEGER NOT NULL, `hasAcceptedLastUserAgreement` INTEGER NOT NULL, `extendedStorageActive` INTEGER NOT NULL, `monthlyReceiptSetting` INTEGER NOT NULL, `shouldDisplayEuroBonusField` INTEGER NOT NULL, `newUserAgreementDialogTitle` TEXT, `newUserAgreementDialogBody` TEXT, `newUserAgreementDialogUrl` TEXT, `isUserVerified` INTEGER NOT NULL, `myPagesUsername` TEXT, `myPagesPassword` TEXT, `myPagesUserToken` TEXT, `myPagesUserTokenExpiryDate` INTEGER NOT NULL, `myPagesConfirmationId` TEXT NOT NULL, `myPagesLastUpdated` INTEGER NOT NULL, `hasCompletedProfileSetup` INTEGER NOT NULL, `hasUserAcceptedTermsOfUse` INTEGER NOT NULL, `countryImage` TEXT, `testPilotLevel` INTEGER, `ticketCount` INTEGER)")
        // credit_card_table keys on the TEXT panHash, and every column except oneClickPaymentId is
        // NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `credit_card_table` (`panHash` TEXT NOT NULL, `registerStatus` INTEGER NOT NULL, `maskedNumber` TEXT NOT NULL, `validDate` TEXT NOT NULL, `type` TEXT NOT NULL, `defaultCard` INTEGER NOT NULL, `paymentProvider` TEXT NOT NULL, `oneClickPaymentId` TEXT, PRIMARY KEY(`panHash`))")
        // travel_suggestion_table lists id last, but id is still the sole primary key. Column
        // order in the table does not affect key position, and validation records that position as
        // 1.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `travel_suggestion_table` (`station` TEXT NOT NULL, `flight` TEXT NOT NULL, `arrivalOffset` INTEGER NOT NULL, `bestDeparture` TEXT, `timeChanged` INTEGER, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table is Room's own bookkeeping table, not one of the nine entity tables, so
        // it is left out of dropAllTables, clearAllTables and the invalidation tracker.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE at the fixed id 42 keeps a single row holding the identity hash,
        // overwriting it instead of adding a duplicate each time this runs. The literal must equal
        // the delegate's identity hash passed above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c81c69321a371f0470576ff8a37ff372')")
      }

      // Drops only the nine entity tables, each guarded by IF EXISTS so that a partly built file
      // does not make it throw. Room calls it for a destructive rebuild and then runs
      // createAllTables. A table created there but missing here would survive the rebuild with its
      // old shape, because CREATE TABLE IF NOT EXISTS would skip it.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `push_message_table`")
        connection.execSQL("DROP TABLE IF EXISTS `topic_table`")
        connection.execSQL("DROP TABLE IF EXISTS `ticket_table`")
        connection.execSQL("DROP TABLE IF EXISTS `ticket_type_table`")
        connection.execSQL("DROP TABLE IF EXISTS `station_table`")
        connection.execSQL("DROP TABLE IF EXISTS `price_table`")
        connection.execSQL("DROP TABLE IF EXISTS `user_table`")
        connection.execSQL("DROP TABLE IF EXISTS `credit_card_table`")
        // room_master_table is not dropped, so the identity row outlives this step.
        connection.execSQL("DROP TABLE IF EXISTS `travel_suggestion_table`")
      }

      // No extra work follows first creation; createAllTables has already written both the schema
      // and the identity row.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after any creation or migration has finished.
      public override fun onOpen(connection: SQLiteConnection) {
        // Connects the tracker built by createInvalidationTracker to this open connection, so that
        // writes to the tracked tables can be reported to observers.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step touches the tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any FTS sync triggers that Room keeps on this connection before the migration
        // steps run.
        dropFtsSyncTriggers(connection)
      }

      // Nothing runs after migrations here; the schema is checked separately in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the live schema table by table against the expected column lists. For each table it
      // builds an expected TableInfo, reads the actual one from the connection, and returns a
      // failed result on the first mismatch, so tables later in the sequence are not checked. It
      // returns success only when all nine match. Each TableInfo.Column takes the name, the
      // declared type, whether the column is NOT NULL, its position in the primary key (0 means it
      // is not part of the key) and a default value, which is null throughout.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Expected columns for push_message_table, keyed by column name. Map equality ignores
        // insertion order, so only the set of entries matters.
        val _columnsPushMessageTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is INTEGER, nullable (notNull false) and at key position 1. For example, the CREATE
        // TABLE gives `id` INTEGER without NOT NULL, plus PRIMARY KEY(`id`), so the TableInfo read
        // back also shows notNull false and position 1, and the two entries match.
        _columnsPushMessageTable.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("cacheTag", TableInfo.Column("cacheTag", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // displayTimes is NOT NULL, so it is entered with notNull true; a file in which this
        // column allowed nulls would fail the check.
        _columnsPushMessageTable.put("displayTimes", TableInfo.Column("displayTimes", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("frequency", TableInfo.Column("frequency", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("image", TableInfo.Column("image", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("publishFrom", TableInfo.Column("publishFrom", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("publishTo", TableInfo.Column("publishTo", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("nbTitle", TableInfo.Column("nbTitle", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("nbBody", TableInfo.Column("nbBody", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("enTitle", TableInfo.Column("enTitle", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("enBody", TableInfo.Column("enBody", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // topic is the only NOT NULL TEXT column in push_message_table, so an insert lacking it is
        // rejected.
        _columnsPushMessageTable.put("topic", TableInfo.Column("topic", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("priority", TableInfo.Column("priority", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("notificationChecked",
            TableInfo.Column("notificationChecked", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("nbNotificationTitle",
            TableInfo.Column("nbNotificationTitle", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("nbNotificationBody",
            TableInfo.Column("nbNotificationBody", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("enNotificationTitle",
            TableInfo.Column("enNotificationTitle", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("enNotificationBody",
            TableInfo.Column("enNotificationBody", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // lastDisplayed, hasBeenDisplayedNumTimes and readCounter are NOT NULL INTEGER columns, so
        // every row holds a number for each of them.
        _columnsPushMessageTable.put("lastDisplayed", TableInfo.Column("lastDisplayed", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("hasBeenDisplayedNumTimes",
            TableInfo.Column("hasBeenDisplayedNumTimes", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushMessageTable.put("readCounter", TableInfo.Column("readCounter", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // imageFormat is the only BLOB column in the whole schema, and it is declared BLOB both
        // here and in CREATE TABLE.
        _columnsPushMessageTable.put("imageFormat", TableInfo.Column("imageFormat", "BLOB", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected for this table or for any table below, so each
        // expected description is built from columns only.
        val _foreignKeysPushMessageTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPushMessageTable: MutableSet<TableInfo.Index> = mutableSetOf()
        // Combines the table name and the three collections into the description that the live
        // table has to equal.
        val _infoPushMessageTable: TableInfo = TableInfo("push_message_table",
            _columnsPushMessageTable, _foreignKeysPushMessageTable, _indicesPushMessageTable)
        // read queries SQLite's metadata for the named table on this connection. A table that is
        // missing reads back with no columns, so it fails the comparison.
        val _existingPushMessageTable: TableInfo = read(connection, "push_message_table")
        // A mismatch ends validation at once. The message names the table and the entity class it
        // mirrors, and prints both descriptions so the differing column can be found.
        if (!_infoPushMessageTable.equals(_existingPushMessageTable)) {
          return ValidationResult(false,
              "push_message_table(braroZa.room.entity.PushMessage).\n Expected:\n${_infoPushMessageTable}\n Found:\n${_existingPushMessageTable}")
        }
        // topic_table: id is NOT NULL at key position 1, and topicName is nullable TEXT.
        val _columnsTopicTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTopicTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTopicTable.put("topicName", TableInfo.Column("topicName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTopicTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTopicTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTopicTable: TableInfo = TableInfo("topic_table", _columnsTopicTable,
            _foreignKeysTopicTable, _indicesTopicTable)
        val _existingTopicTable: TableInfo = read(connection, "topic_table")
        if (!_infoTopicTable.equals(_existingTopicTable)) {
          return ValidationResult(false,
              "topic_table(braroZa.room.entity.TopicEntity).\n Expected:\n${_infoTopicTable}\n Found:\n${_existingTopicTable}")
        }
        // ticket_table: ticketId is the TEXT key at position 1, and every other column keeps
        // position 0.
        val _columnsTicketTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTicketTable.put("ticketId", TableInfo.Column("ticketId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("ticketGuid", TableInfo.Column("ticketGuid", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("creationTime", TableInfo.Column("creationTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("price", TableInfo.Column("price", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("fromId", TableInfo.Column("fromId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("toId", TableInfo.Column("toId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("iconId", TableInfo.Column("iconId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("aztecStream", TableInfo.Column("aztecStream", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("aztecExpiryDate", TableInfo.Column("aztecExpiryDate", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("shouldRemoveTicket", TableInfo.Column("shouldRemoveTicket",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("usedDateTimeUtc", TableInfo.Column("usedDateTimeUtc", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("isValidated", TableInfo.Column("isValidated", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("lastValidated", TableInfo.Column("lastValidated", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("expanded", TableInfo.Column("expanded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("ticketTypeId", TableInfo.Column("ticketTypeId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("isPass", TableInfo.Column("isPass", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("numberOfValidations",
            TableInfo.Column("numberOfValidations", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("vabInfo", TableInfo.Column("vabInfo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("maxNrOfValidation",
            TableInfo.Column("maxNrOfValidation", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("isTagAlong", TableInfo.Column("isTagAlong", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("typeArray", TableInfo.Column("typeArray", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // usedAtDateStamp is the only nullable INTEGER column in ticket_table, which matches the
        // CREATE TABLE, where it has no NOT NULL.
        _columnsTicketTable.put("usedAtDateStamp", TableInfo.Column("usedAtDateStamp", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTable.put("shared", TableInfo.Column("shared", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTicketTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTicketTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTicketTable: TableInfo = TableInfo("ticket_table", _columnsTicketTable,
            _foreignKeysTicketTable, _indicesTicketTable)
        val _existingTicketTable: TableInfo = read(connection, "ticket_table")
        if (!_infoTicketTable.equals(_existingTicketTable)) {
          return ValidationResult(false,
              "ticket_table(braroZa.room.entity.Ticket).\n Expected:\n${_infoTicketTable}\n Found:\n${_existingTicketTable}")
        }
        // ticket_type_table: the AUTOINCREMENT id is NOT NULL at key position 1, while
        // ticketTypeIdentifier is an ordinary NOT NULL column at position 0.
        val _columnsTicketTypeTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTicketTypeTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypeIdentifier",
            TableInfo.Column("ticketTypeIdentifier", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypeTypeInfo",
            TableInfo.Column("ticketTypeTypeInfo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypeShortTypeInfo",
            TableInfo.Column("ticketTypeShortTypeInfo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypeIconId",
            TableInfo.Column("ticketTypeIconId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypeIsOSLPass",
            TableInfo.Column("ticketTypeIsOSLPass", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypePayOnIssue",
            TableInfo.Column("ticketTypePayOnIssue", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypePrivilegeType",
            TableInfo.Column("ticketTypePrivilegeType", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypeValidTimeInHours",
            TableInfo.Column("ticketTypeValidTimeInHours", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("capFairReached",
            TableInfo.Column("capFairReached", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypeIsTagAlong",
            TableInfo.Column("ticketTypeIsTagAlong", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypeTypeNameArray",
            TableInfo.Column("ticketTypeTypeNameArray", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketTypeTable.put("ticketTypeOrder",
            TableInfo.Column("ticketTypeOrder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTicketTypeTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTicketTypeTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTicketTypeTable: TableInfo = TableInfo("ticket_type_table",
            _columnsTicketTypeTable, _foreignKeysTicketTypeTable, _indicesTicketTypeTable)
        val _existingTicketTypeTable: TableInfo = read(connection, "ticket_type_table")
        if (!_infoTicketTypeTable.equals(_existingTicketTypeTable)) {
          return ValidationResult(false,
              "ticket_type_table(braroZa.room.entity.TicketType).\n Expected:\n${_infoTicketTypeTable}\n Found:\n${_existingTicketTypeTable}")
        }
        // station_table: its three REAL columns are all NOT NULL, which matches the CREATE TABLE.
        val _columnsStationTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStationTable.put("stationIdentifier", TableInfo.Column("stationIdentifier", "TEXT",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStationTable.put("stationName", TableInfo.Column("stationName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStationTable.put("stationlatitude", TableInfo.Column("stationlatitude", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStationTable.put("stationlongitude", TableInfo.Column("stationlongitude", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStationTable.put("distanceToUser", TableInfo.Column("distanceToUser", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStationTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStationTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStationTable: TableInfo = TableInfo("station_table", _columnsStationTable,
            _foreignKeysStationTable, _indicesStationTable)
        val _existingStationTable: TableInfo = read(connection, "station_table")
        if (!_infoStationTable.equals(_existingStationTable)) {
          return ValidationResult(false,
              "station_table(braroZa.room.entity.Station).\n Expected:\n${_infoStationTable}\n Found:\n${_existingStationTable}")
        }
        // price_table: priceIdentifier is the key. ticketTypeId is a plain column here, and the
        // empty foreign key set below means no link to ticket_type_table is expected.
        val _columnsPriceTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPriceTable.put("priceIdentifier", TableInfo.Column("priceIdentifier", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // The two station id columns are nullable TEXT, while the price and VAT figures that
        // follow are REAL NOT NULL.
        _columnsPriceTable.put("priceStationID1", TableInfo.Column("priceStationID1", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPriceTable.put("priceStationID2", TableInfo.Column("priceStationID2", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPriceTable.put("priceCurrentPrice", TableInfo.Column("priceCurrentPrice", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPriceTable.put("priceVat", TableInfo.Column("priceVat", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPriceTable.put("ticketTypeId", TableInfo.Column("ticketTypeId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPriceTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPriceTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPriceTable: TableInfo = TableInfo("price_table", _columnsPriceTable,
            _foreignKeysPriceTable, _indicesPriceTable)
        val _existingPriceTable: TableInfo = read(connection, "price_table")
        if (!_infoPriceTable.equals(_existingPriceTable)) {
          return ValidationResult(false,
              "price_table(braroZa.room.entity.Price).\n Expected:\n${_infoPriceTable}\n Found:\n${_existingPriceTable}")
        }
        // user_table: appId is the key. Three TEXT columns are NOT NULL (email, phoneNumber and
        // myPagesConfirmationId), and the other TEXT columns may be null.
        val _columnsUserTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserTable.put("appId", TableInfo.Column("appId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("guid", TableInfo.Column("guid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("givenName", TableInfo.Column("givenName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("familyName", TableInfo.Column("familyName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("birthDate", TableInfo.Column("birthDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("myPagesWantsNewsAndOffers",
            TableInfo.Column("myPagesWantsNewsAndOffers", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("automaticSendReceipt",
            TableInfo.Column("automaticSendReceipt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("hasAcceptedLastUserAgreement",
            TableInfo.Column("hasAcceptedLastUserAgreement", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("extendedStorageActive",
            TableInfo.Column("extendedStorageActive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("monthlyReceiptSetting",
            TableInfo.Column("monthlyReceiptSetting", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("shouldDisplayEuroBonusField",
            TableInfo.Column("shouldDisplayEuroBonusField", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("newUserAgreementDialogTitle",
            TableInfo.Column("newUserAgreementDialogTitle", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("newUserAgreementDialogBody",
            TableInfo.Column("newUserAgreementDialogBody", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("newUserAgreementDialogUrl",
            TableInfo.Column("newUserAgreementDialogUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("isUserVerified", TableInfo.Column("isUserVerified", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("myPagesUsername", TableInfo.Column("myPagesUsername", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("myPagesPassword", TableInfo.Column("myPagesPassword", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("myPagesUserToken", TableInfo.Column("myPagesUserToken", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("myPagesUserTokenExpiryDate",
            TableInfo.Column("myPagesUserTokenExpiryDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("myPagesConfirmationId", TableInfo.Column("myPagesConfirmationId",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("myPagesLastUpdated", TableInfo.Column("myPagesLastUpdated", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("hasCompletedProfileSetup",
            TableInfo.Column("hasCompletedProfileSetup", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("hasUserAcceptedTermsOfUse",
            TableInfo.Column("hasUserAcceptedTermsOfUse", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("countryImage", TableInfo.Column("countryImage", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // testPilotLevel and ticketCount are nullable INTEGER columns, which matches the CREATE
        // TABLE, where neither has NOT NULL.
        _columnsUserTable.put("testPilotLevel", TableInfo.Column("testPilotLevel", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserTable.put("ticketCount", TableInfo.Column("ticketCount", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserTable: TableInfo = TableInfo("user_table", _columnsUserTable,
            _foreignKeysUserTable, _indicesUserTable)
        val _existingUserTable: TableInfo = read(connection, "user_table")
        if (!_infoUserTable.equals(_existingUserTable)) {
          return ValidationResult(false,
              "user_table(braroZa.room.entity.User).\n Expected:\n${_infoUserTable}\n Found:\n${_existingUserTable}")
        }
        // credit_card_table: panHash is the TEXT key, and oneClickPaymentId is the only nullable
        // column.
        val _columnsCreditCardTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCreditCardTable.put("panHash", TableInfo.Column("panHash", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditCardTable.put("registerStatus", TableInfo.Column("registerStatus", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditCardTable.put("maskedNumber", TableInfo.Column("maskedNumber", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditCardTable.put("validDate", TableInfo.Column("validDate", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditCardTable.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditCardTable.put("defaultCard", TableInfo.Column("defaultCard", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditCardTable.put("paymentProvider", TableInfo.Column("paymentProvider", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditCardTable.put("oneClickPaymentId", TableInfo.Column("oneClickPaymentId",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCreditCardTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCreditCardTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCreditCardTable: TableInfo = TableInfo("credit_card_table",
            _columnsCreditCardTable, _foreignKeysCreditCardTable, _indicesCreditCardTable)
        val _existingCreditCardTable: TableInfo = read(connection, "credit_card_table")
        if (!_infoCreditCardTable.equals(_existingCreditCardTable)) {
          return ValidationResult(false,
              "credit_card_table(braroZa.room.entity.CreditCard).\n Expected:\n${_infoCreditCardTable}\n Found:\n${_existingCreditCardTable}")
        }
        val _columnsTravelSuggestionTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTravelSuggestionTable.put("station", TableInfo.Column("station", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelSuggestionTable.put("flight", TableInfo.Column("flight", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // arrivalOffset is NOT NULL, while bestDeparture and timeChanged may be null, which
        // matches the CREATE TABLE.
        _columnsTravelSuggestionTable.put("arrivalOffset",
            TableInfo.Column("arrivalOffset", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelSuggestionTable.put("bestDeparture",
            TableInfo.Column("bestDeparture", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelSuggestionTable.put("timeChanged", TableInfo.Column("timeChanged", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // id sits last in the map but has key position 1, the same as in the live table, where
        // PRIMARY KEY(`id`) names it.
        _columnsTravelSuggestionTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTravelSuggestionTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTravelSuggestionTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTravelSuggestionTable: TableInfo = TableInfo("travel_suggestion_table",
            _columnsTravelSuggestionTable, _foreignKeysTravelSuggestionTable,
            _indicesTravelSuggestionTable)
        val _existingTravelSuggestionTable: TableInfo = read(connection, "travel_suggestion_table")
        if (!_infoTravelSuggestionTable.equals(_existingTravelSuggestionTable)) {
          return ValidationResult(false,
              "travel_suggestion_table(braroZa.room.entity.TravelSuggestion).\n Expected:\n${_infoTravelSuggestionTable}\n Found:\n${_existingTravelSuggestionTable}")
        }
        // Reached only after all nine tables have matched; the null message means there is nothing
        // to report.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes every row from the nine entity tables but keeps the tables themselves and
   * room_master_table, so the identity hash survives a clear.
   */
  public override fun clearAllTables() {
    // The false flag tells performClear that no table has foreign keys, which agrees with the
    // empty foreign key sets in validation. Because of that, it does not need to relax foreign key
    // enforcement while deleting.
    super.performClear(false, "push_message_table", "topic_table", "ticket_table", "ticket_type_table",
        "station_table", "price_table", "user_table", "credit_card_table", "travel_suggestion_table")
  }

  /**
   * Declares no automatic migrations. The returned list is empty, so any move to version 11 from
   * an older file has to come from manually registered migrations or a destructive rebuild.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Builds the tracker that watches the nine entity tables for changes. Both maps are empty
   * because no table is backed by an FTS shadow table and no view depends on a table. A table left
   * out of this list would not report changes to observers of queries on it.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "push_message_table", "topic_table",
        "ticket_table", "ticket_type_table", "station_table", "price_table", "user_table",
        "credit_card_table", "travel_suggestion_table")
  }

  /**
   * Room checks that its builder supplies an instance of each spec class listed here, so this
   * empty set asks for none.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecs: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecs
  }

  /**
   * Maps each DAO interface to the converter classes that its implementation says it needs. Room
   * uses this map to match converter instances given to its builder with the DAOs that use them.
   * Each of the nine DAOs exposed below appears here once.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PushMessageDao::class, PushMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TopicDao::class, TopicDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TicketDao::class, TicketDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TicketTypeDao::class, TicketTypeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StationDao::class, StationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PriceDao::class, PriceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CreditCardDao::class, CreditCardDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TravelSuggestionDao::class, TravelSuggestionDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Each accessor reads its lazy holder, which creates the DAO on the first call and returns that
   * same DAO on every later call.
   */
  public override fun pushMessageDao(): PushMessageDao = pushMessageDaoLazy.value

  public override fun topicDao(): TopicDao = topicDaoLazy.value

  public override fun ticketDao(): TicketDao = ticketDaoLazy.value

  public override fun ticketTypeDao(): TicketTypeDao = ticketTypeDaoLazy.value

  public override fun stationDao(): StationDao = stationDaoLazy.value

  public override fun priceDao(): PriceDao = priceDaoLazy.value

  public override fun userDao(): UserDao = userDaoLazy.value

  public override fun creditCardDao(): CreditCardDao = creditCardDaoLazy.value

  public override fun travelSuggestionDao(): TravelSuggestionDao = travelSuggestionDaoLazy.value

  /**
   * Factories called from the lazy holders. Each one passes this database to the DAO's
   * constructor, so the DAO works against this instance. They return the concrete _Impl type,
   * while the holders store the interface type.
   */
  public companion object {
    internal fun createPushMessageDao(_db: AppDatabase_Impl): PushMessageDao_Impl = PushMessageDao_Impl(_db)

    internal fun createTopicDao(_db: AppDatabase_Impl): TopicDao_Impl = TopicDao_Impl(_db)

    internal fun createTicketDao(_db: AppDatabase_Impl): TicketDao_Impl = TicketDao_Impl(_db)

    internal fun createTicketTypeDao(_db: AppDatabase_Impl): TicketTypeDao_Impl =
        TicketTypeDao_Impl(_db)

    internal fun createStationDao(_db: AppDatabase_Impl): StationDao_Impl = StationDao_Impl(_db)

    internal fun createPriceDao(_db: AppDatabase_Impl): PriceDao_Impl = PriceDao_Impl(_db)

    internal fun createUserDao(_db: AppDatabase_Impl): UserDao_Impl = UserDao_Impl(_db)

    internal fun createCreditCardDao(_db: AppDatabase_Impl): CreditCardDao_Impl = CreditCardDao_Impl(_db)

    /**
     * Last factory, used only by travelSuggestionDaoLazy.
     */
    internal fun createTravelSuggestionDao(_db: AppDatabase_Impl): TravelSuggestionDao_Impl =
        TravelSuggestionDao_Impl(_db)
  }
}
