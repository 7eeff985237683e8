/*
 * Stores a User record in user_table of a Room database, reads one row of it back and deletes all
 * of its rows. Writes go through insertAdapter: its SQL text and its bind method must agree,
 * position by position, on the same 28 columns. getUser instead looks columns up by name, so it
 * does not depend on that order. Booleans are stored as 1 or 0 and nullable fields as SQL NULL,
 * and getUser reverses both conversions. Each method gets its own connection through
 * performBlocking, so the methods need no calling order and share no state beyond the database.
 */
package braroZa.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import braroZa.room.entity.User

@Suppress(
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL",
)
/**
 * Implements UserDao against the RoomDatabase passed to the constructor. The class keeps no cache,
 * so every call goes to the database.
 */
public class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao {
  /**
   * The database that every query in this class runs against; it is set once in init and never
   * reassigned.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Holds the insert SQL and the binding of a User onto it; insert passes it a connection and the
   * entity for each write.
   */
  private val insertAdapter: EntityInsertAdapter<User> = object : EntityInsertAdapter<User>() {
    // OR REPLACE makes a conflicting insert overwrite the existing row instead of failing.
    // nullif(?, 0) turns a bound appId of 0 into NULL, so an appId of 5 is stored as 5, but 0 is
    // never written as 0. Adding a column means updating this list, the placeholder count and the
    // bind indexes together.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `user_table` (`appId`,`guid`,`givenName`,`familyName`,`email`,`phoneNumber`,`birthDate`,`myPagesWantsNewsAndOffers`,`automaticSendReceipt`,`hasAcceptedLastUserAgreement`,`extendedStorageActive`,`monthlyReceiptSetting`,`shouldDisplayEuroBonusField`,`newUserAgreementDialogTitle`,`newUserAgreementDialogBody`,`newUserAgreementDialogUrl`,`isUserVerified`,`myPagesUsername`,`myPagesPassword`,`myPagesUserToken`,`myPagesUserTokenExpiryDate`,`myPagesConfirmationId`,`myPagesLastUpdated`,`hasCompletedProfileSetup`,`hasUserAcceptedTermsOfUse`,`countryImage`,`testPilotLevel`,`ticketCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Fills the 28 placeholders, numbered from 1 in the same order as the column list. A shifted
    // index would silently store a value in the wrong column instead of raising an error.
    protected override fun bind(statement: SQLiteStatement, entity: User) {
      // appId is always bound as a number, even 0; the query's nullif, not this code, decides
      // whether it becomes NULL.
      statement.bindLong(1, entity.appId.toLong())
      val _tmpGuid: String? = entity.guid
      if (_tmpGuid == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpGuid)
      }
      val _tmpGivenName: String? = entity.givenName
      if (_tmpGivenName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpGivenName)
      }
      val _tmpFamilyName: String? = entity.familyName
      if (_tmpFamilyName == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpFamilyName)
      }
      // email and phoneNumber are bound without a null check, so this code treats them as always
      // present, and getUser reads them back without one too.
      statement.bindText(5, entity.email)
      statement.bindText(6, entity.phoneNumber)
      val _tmpBirthDate: String? = entity.birthDate
      if (_tmpBirthDate == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpBirthDate)
      }
      // Booleans become 1 or 0 here, and getUser maps any nonzero value back to true.
      val _tmp: Int = if (entity.myPagesWantsNewsAndOffers) 1 else 0
      statement.bindLong(8, _tmp.toLong())
      val _tmp_1: Int = if (entity.automaticSendReceipt) 1 else 0
      statement.bindLong(9, _tmp_1.toLong())
      val _tmp_2: Int = if (entity.hasAcceptedLastUserAgreement) 1 else 0
      statement.bindLong(10, _tmp_2.toLong())
      val _tmp_3: Int = if (entity.extendedStorageActive) 1 else 0
      statement.bindLong(11, _tmp_3.toLong())
      val _tmp_4: Int = if (entity.monthlyReceiptSetting) 1 else 0
      statement.bindLong(12, _tmp_4.toLong())
      val _tmp_5: Int = if (entity.shouldDisplayEuroBonusField) 1 else 0
      statement.bindLong(13, _tmp_5.toLong())
      val _tmpNewUserAgreementDialogTitle: String? = entity.newUserAgreementDialogTitle
      if (_tmpNewUserAgreementDialogTitle == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpNewUserAgreementDialogTitle)
      }
      val _tmpNewUserAgreementDialogBody: String? = entity.newUserAgreementDialogBody
      if (_tmpNewUserAgreementDialogBody == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpNewUserAgreementDialogBody)
      }
      val _tmpNewUserAgreementDialogUrl: String? = entity.newUserAgreementDialogUrl
      if (_tmpNewUserAgreementDialogUrl == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, _tmpNewUserAgreementDialogUrl)
      }
      // isUserVerified is an Int, not a Boolean, so its value is stored unchanged rather than
      // reduced to 1 or 0; a stored 2 reads back as 2.
      statement.bindLong(17, entity.isUserVerified.toLong())
      val _tmpMyPagesUsername: String? = entity.myPagesUsername
      if (_tmpMyPagesUsername == null) {
        statement.bindNull(18)
      } else {
        statement.bindText(18, _tmpMyPagesUsername)
      }
      val _tmpMyPagesPassword: String? = entity.myPagesPassword
      if (_tmpMyPagesPassword == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmpMyPagesPassword)
      }
      val _tmpMyPagesUserToken: String? = entity.myPagesUserToken
      if (_tmpMyPagesUserToken == null) {
        statement.bindNull(20)
      } else {
        statement.bindText(20, _tmpMyPagesUserToken)
      }
      // The expiry and last-updated values are Longs bound as they are, with no null case, so the
      // row always holds a number for them.
      statement.bindLong(21, entity.myPagesUserTokenExpiryDate)
      statement.bindText(22, entity.myPagesConfirmationId)
      statement.bindLong(23, entity.myPagesLastUpdated)
      val _tmp_6: Int = if (entity.hasCompletedProfileSetup) 1 else 0
      statement.bindLong(24, _tmp_6.toLong())
      val _tmp_7: Int = if (entity.hasUserAcceptedTermsOfUse) 1 else 0
      statement.bindLong(25, _tmp_7.toLong())
      val _tmpCountryImage: String? = entity.countryImage
      if (_tmpCountryImage == null) {
        statement.bindNull(26)
      } else {
        statement.bindText(26, _tmpCountryImage)
      }
      // Nullable Ints use bindNull when absent, so a missing level stays NULL and is not turned
      // into 0; getUser restores it to null.
      val _tmpTestPilotLevel: Int? = entity.testPilotLevel
      if (_tmpTestPilotLevel == null) {
        statement.bindNull(27)
      } else {
        statement.bindLong(27, _tmpTestPilotLevel.toLong())
      }
      val _tmpTicketCount: Int? = entity.ticketCount
      if (_tmpTicketCount == null) {
        statement.bindNull(28)
      } else {
        statement.bindLong(28, _tmpTicketCount.toLong())
      }
    }
  }

  /**
   * Runs the insert as a write inside a transaction (the two flags are read-only false,
   * transaction true) and blocks the calling thread until it finishes.
   */
  public override fun insert(user: User): Unit = performBlocking(__db, false, true) { _connection
      ->
    insertAdapter.insert(_connection, user)
  }

  /**
   * Removes every row in user_table, not only the one getUser returns. The WHERE-less statement
   * also works on an empty table, where it changes nothing.
   */
  public override fun deleteUser() {
    val _sql: String = "DELETE FROM user_table"
    // Same write-with-transaction mode as insert. The finally block closes the prepared statement
    // even when step throws.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row that SQLite yields, or null when the table is empty. The query has no
   * ORDER BY, so if several rows exist, which one comes back is not fixed by this code.
   */
  public override fun getUser(): User? {
    val _sql: String = "SELECT * FROM user_table LIMIT 1"
    // Read-only and without a transaction, so it blocks only long enough to run the single query.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each index is found by column name, so the order of SELECT * does not matter. A missing
        // column makes getColumnIndexOrThrow throw before any row is read, even when the table is
        // empty.
        val _columnIndexOfAppId: Int = getColumnIndexOrThrow(_stmt, "appId")
        val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
        val _columnIndexOfGivenName: Int = getColumnIndexOrThrow(_stmt, "givenName")
        val _columnIndexOfFamilyName: Int = getColumnIndexOrThrow(_stmt, "familyName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfMyPagesWantsNewsAndOffers: Int = getColumnIndexOrThrow(_stmt,
            "myPagesWantsNewsAndOffers")
        val _columnIndexOfAutomaticSendReceipt: Int = getColumnIndexOrThrow(_stmt,
            "automaticSendReceipt")
        val _columnIndexOfHasAcceptedLastUserAgreement: Int = getColumnIndexOrThrow(_stmt,
            "hasAcceptedLastUserAgreement")
        val _columnIndexOfExtendedStorageActive: Int = getColumnIndexOrThrow(_stmt,
            "extendedStorageActive")
        val _columnIndexOfMonthlyReceiptSetting: Int = getColumnIndexOrThrow(_stmt,
            "monthlyReceiptSetting")
        val _columnIndexOfShouldDisplayEuroBonusField: Int = getColumnIndexOrThrow(_stmt,
            "shouldDisplayEuroBonusField")
        val _columnIndexOfNewUserAgreementDialogTitle: Int = getColumnIndexOrThrow(_stmt,
            "newUserAgreementDialogTitle")
        val _columnIndexOfNewUserAgreementDialogBody: Int = getColumnIndexOrThrow(_stmt,
            "newUserAgreementDialogBody")
        val _columnIndexOfNewUserAgreementDialogUrl: Int = getColumnIndexOrThrow(_stmt,
            "newUserAgreementDialogUrl")
        val _columnIndexOfIsUserVerified: Int = getColumnIndexOrThrow(_stmt, "isUserVerified")
        val _columnIndexOfMyPagesUsername: Int = getColumnIndexOrThrow(_stmt, "myPagesUsername")
        val _columnIndexOfMyPagesPassword: Int = getColumnIndexOrThrow(_stmt, "myPagesPassword")
        val _columnIndexOfMyPagesUserToken: Int = getColumnIndexOrThrow(_stmt, "myPagesUserToken")
        val _columnIndexOfMyPagesUserTokenExpiryDate: Int = getColumnIndexOrThrow(_stmt,
            "myPagesUserTokenExpiryDate")
        val _columnIndexOfMyPagesConfirmationId: Int = getColumnIndexOrThrow(_stmt,
            "myPagesConfirmationId")
        val _columnIndexOfMyPagesLastUpdated: Int = getColumnIndexOrThrow(_stmt,
            "myPagesLastUpdated")
        val _columnIndexOfHasCompletedProfileSetup: Int = getColumnIndexOrThrow(_stmt,
            "hasCompletedProfileSetup")
        val _columnIndexOfHasUserAcceptedTermsOfUse: Int = getColumnIndexOrThrow(_stmt,
            "hasUserAcceptedTermsOfUse")
        val _columnIndexOfCountryImage: Int = getColumnIndexOrThrow(_stmt, "countryImage")
        val _columnIndexOfTestPilotLevel: Int = getColumnIndexOrThrow(_stmt, "testPilotLevel")
        val _columnIndexOfTicketCount: Int = getColumnIndexOrThrow(_stmt, "ticketCount")
        val _result: User?
        if (_stmt.step()) {
          val _tmpAppId: Int
          // The stored Long is narrowed to Int by keeping its low 32 bits, so a value of
          // 4294967297 would read back as 1.
          _tmpAppId = _stmt.getLong(_columnIndexOfAppId).toInt()
          val _tmpGuid: String?
          if (_stmt.isNull(_columnIndexOfGuid)) {
            _tmpGuid = null
          } else {
            _tmpGuid = _stmt.getText(_columnIndexOfGuid)
          }
          val _tmpGivenName: String?
          if (_stmt.isNull(_columnIndexOfGivenName)) {
            _tmpGivenName = null
          } else {
            _tmpGivenName = _stmt.getText(_columnIndexOfGivenName)
          }
          val _tmpFamilyName: String?
          if (_stmt.isNull(_columnIndexOfFamilyName)) {
            _tmpFamilyName = null
          } else {
            _tmpFamilyName = _stmt.getText(_columnIndexOfFamilyName)
          }
          val _tmpEmail: String
          // Read without an isNull check, so this code takes the column as never NULL.
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpBirthDate: String?
          if (_stmt.isNull(_columnIndexOfBirthDate)) {
            _tmpBirthDate = null
          } else {
            _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          }
          val _tmpMyPagesWantsNewsAndOffers: Boolean
          val _tmp: Int
          // Each flag is read as a number and compared with 0, so the 1 or 0 written by bind
          // round-trips to true or false.
          _tmp = _stmt.getLong(_columnIndexOfMyPagesWantsNewsAndOffers).toInt()
          _tmpMyPagesWantsNewsAndOffers = _tmp != 0
          val _tmpAutomaticSendReceipt: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAutomaticSendReceipt).toInt()
          _tmpAutomaticSendReceipt = _tmp_1 != 0
          val _tmpHasAcceptedLastUserAgreement: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAcceptedLastUserAgreement).toInt()
          _tmpHasAcceptedLastUserAgreement = _tmp_2 != 0
          val _tmpExtendedStorageActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfExtendedStorageActive).toInt()
          _tmpExtendedStorageActive = _tmp_3 != 0
          val _tmpMonthlyReceiptSetting: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfMonthlyReceiptSetting).toInt()
          _tmpMonthlyReceiptSetting = _tmp_4 != 0
          val _tmpShouldDisplayEuroBonusField: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfShouldDisplayEuroBonusField).toInt()
          _tmpShouldDisplayEuroBonusField = _tmp_5 != 0
          val _tmpNewUserAgreementDialogTitle: String?
          if (_stmt.isNull(_columnIndexOfNewUserAgreementDialogTitle)) {
            _tmpNewUserAgreementDialogTitle = null
          } else {
            _tmpNewUserAgreementDialogTitle = _stmt.getText(_columnIndexOfNewUserAgreementDialogTitle)
          }
          val _tmpNewUserAgreementDialogBody: String?
          if (_stmt.isNull(_columnIndexOfNewUserAgreementDialogBody)) {
            _tmpNewUserAgreementDialogBody = null
          } else {
            _tmpNewUserAgreementDialogBody = _stmt.getText(_columnIndexOfNewUserAgreementDialogBody)
          }
          val _tmpNewUserAgreementDialogUrl: String?
          if (_stmt.isNull(_columnIndexOfNewUserAgreementDialogUrl)) {
            _tmpNewUserAgreementDialogUrl = null
          } else {
            _tmpNewUserAgreementDialogUrl = _stmt.getText(_columnIndexOfNewUserAgreementDialogUrl)
          }
          val _tmpIsUserVerified: Int
          _tmpIsUserVerified = _stmt.getLong(_columnIndexOfIsUserVerified).toInt()
          val _tmpMyPagesUsername: String?
          if (_stmt.isNull(_columnIndexOfMyPagesUsername)) {
            _tmpMyPagesUsername = null
          } else {
            _tmpMyPagesUsername = _stmt.getText(_columnIndexOfMyPagesUsername)
          }
          val _tmpMyPagesPassword: String?
          if (_stmt.isNull(_columnIndexOfMyPagesPassword)) {
            _tmpMyPagesPassword = null
          } else {
            _tmpMyPagesPassword = _stmt.getText(_columnIndexOfMyPagesPassword)
          }
          val _tmpMyPagesUserToken: String?
          if (_stmt.isNull(_columnIndexOfMyPagesUserToken)) {
            _tmpMyPagesUserToken = null
          } else {
            _tmpMyPagesUserToken = _stmt.getText(_columnIndexOfMyPagesUserToken)
          }
          val _tmpMyPagesUserTokenExpiryDate: Long
          // Timestamps are read as full Longs with no narrowing, unlike the Int fields.
          _tmpMyPagesUserTokenExpiryDate = _stmt.getLong(_columnIndexOfMyPagesUserTokenExpiryDate)
          val _tmpMyPagesConfirmationId: String
          _tmpMyPagesConfirmationId = _stmt.getText(_columnIndexOfMyPagesConfirmationId)
          val _tmpMyPagesLastUpdated: Long
          _tmpMyPagesLastUpdated = _stmt.getLong(_columnIndexOfMyPagesLastUpdated)
          val _tmpHasCompletedProfileSetup: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfHasCompletedProfileSetup).toInt()
          _tmpHasCompletedProfileSetup = _tmp_6 != 0
          val _tmpHasUserAcceptedTermsOfUse: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfHasUserAcceptedTermsOfUse).toInt()
          _tmpHasUserAcceptedTermsOfUse = _tmp_7 != 0
          val _tmpCountryImage: String?
          if (_stmt.isNull(_columnIndexOfCountryImage)) {
            _tmpCountryImage = null
          } else {
            _tmpCountryImage = _stmt.getText(_columnIndexOfCountryImage)
          }
          // A NULL column gives null rather than 0, which keeps "absent" distinct from a real
          // zero.
          val _tmpTestPilotLevel: Int?
          if (_stmt.isNull(_columnIndexOfTestPilotLevel)) {
            _tmpTestPilotLevel = null
          } else {
            _tmpTestPilotLevel = _stmt.getLong(_columnIndexOfTestPilotLevel).toInt()
          }
          val _tmpTicketCount: Int?
          if (_stmt.isNull(_columnIndexOfTicketCount)) {
            _tmpTicketCount = null
          } else {
            _tmpTicketCount = _stmt.getLong(_columnIndexOfTicketCount).toInt()
          }
          // The arguments must follow the User constructor's parameter order. Because they are
          // positional, swapping two same-typed fields would compile but fill the wrong
          // properties.
          _result = User(_tmpAppId,_tmpGuid,_tmpGivenName,_tmpFamilyName,_tmpEmail,_tmpPhoneNumber,_tmpBirthDate,_tmpMyPagesWantsNewsAndOffers,_tmpAutomaticSendReceipt,_tmpHasAcceptedLastUserAgreement,_tmpExtendedStorageActive,_tmpMonthlyReceiptSetting,_tmpShouldDisplayEuroBonusField,_tmpNewUserAgreementDialogTitle,_tmpNewUserAgreementDialogBody,_tmpNewUserAgreementDialogUrl,_tmpIsUserVerified,_tmpMyPagesUsername,_tmpMyPagesPassword,_tmpMyPagesUserToken,_tmpMyPagesUserTokenExpiryDate,_tmpMyPagesConfirmationId,_tmpMyPagesLastUpdated,_tmpHasCompletedProfileSetup,_tmpHasUserAcceptedTermsOfUse,_tmpCountryImage,_tmpTestPilotLevel,_tmpTicketCount)
        } else {
          _result = null
        }
        _result
      } finally {
        // Runs after both the row and the empty case, so the statement is closed before
        // performBlocking returns the connection.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, meaning this DAO relies on no type converters; every field maps
     * directly to text or an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
