/*
 * Implements CreditCardDao over a Room database by running each method through performBlocking and
 * preparing SQLite statements directly. Two insert adapters share one column binding and differ
 * only in their conflict clause: the replace form serves insertAll and the abort form serves
 * insert. Writes run on a writable connection inside a transaction, while the read runs read-only
 * without one. Rows map back to CreditCard by looking up each column by name. The payment provider
 * is stored as enum-name text and converted in both directions by the two private helpers.
 */
package braroZa.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import braroZa.room.entity.CreditCard
import braroZa.room.entity.PaymentProvider

import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length")
class CreditCardDao_Impl(
    __db: RoomDatabase,
) : CreditCardDao {
    /**
     * Database whose connections every method borrows; it is set once in init.
     */
    private val __db: RoomDatabase

    private val __insertAdapterOfCreditCard: EntityInsertAdapter<CreditCard>

    private val __insertAdapterOfCreditCard_1: EntityInsertAdapter<CreditCard>
    init {
        this.__db = __db
        // Used by insertAll. INSERT OR REPLACE removes any row that conflicts on a unique key
        // before inserting, so reloading a list of cards overwrites older copies.
        this.__insertAdapterOfCreditCard =
            object : EntityInsertAdapter<CreditCard>() {
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `credit_card_table` (`panHash`,`registerStatus`,`maskedNumber`,`validDate`,`type`,`defaultCard`,`paymentProvider`,`oneClickPaymentId`) VALUES (?,?,?,?,?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: CreditCard,
                ) {
                    // Placeholders are bound 1-based, in the column order of the query text.
                    // registerStatus widens to a Long, and defaultCard is stored as 1 or 0 because
                    // SQLite has no boolean type.
                    statement.bindText(1, entity.panHash)
                    statement.bindLong(2, entity.registerStatus.toLong())
                    statement.bindText(3, entity.maskedNumber)
                    statement.bindText(4, entity.validDate)
                    statement.bindText(5, entity.type)
                    val _tmp: Int = if (entity.defaultCard) 1 else 0
                    statement.bindLong(6, _tmp.toLong())
                    statement.bindText(7, __PaymentProvider_enumToString(entity.paymentProvider))
                    // A null one-click id is bound as SQL NULL; the other text fields are bound
                    // without a null check.
                    val _tmpOneClickPaymentId: String? = entity.oneClickPaymentId
                    if (_tmpOneClickPaymentId == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpOneClickPaymentId)
                    }
                }
            }
        // Used by insert. INSERT OR ABORT makes a conflicting insert throw and leaves the existing
        // row untouched. Its binding matches the replace adapter column for column, so any column
        // change must be made in both.
        this.__insertAdapterOfCreditCard_1 =
            object : EntityInsertAdapter<CreditCard>() {
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `credit_card_table` (`panHash`,`registerStatus`,`maskedNumber`,`validDate`,`type`,`defaultCard`,`paymentProvider`,`oneClickPaymentId`) VALUES (?,?,?,?,?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: CreditCard,
                ) {
                    statement.bindText(1, entity.panHash)
                    statement.bindLong(2, entity.registerStatus.toLong())
                    statement.bindText(3, entity.maskedNumber)
                    statement.bindText(4, entity.validDate)
                    statement.bindText(5, entity.type)
                    val _tmp: Int = if (entity.defaultCard) 1 else 0
                    statement.bindLong(6, _tmp.toLong())
                    statement.bindText(7, __PaymentProvider_enumToString(entity.paymentProvider))
                    val _tmpOneClickPaymentId: String? = entity.oneClickPaymentId
                    if (_tmpOneClickPaymentId == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpOneClickPaymentId)
                    }
                }
            }
    }

    /**
     * Runs on a writable connection inside a transaction; a conflict surfaces as an exception from
     * the abort adapter.
     */
    public override fun insert(creditCard: CreditCard): Unit =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfCreditCard_1.insert(_connection, creditCard)
        }

    /**
     * The whole list is inserted within one transaction, so a failure partway rolls back the rows
     * already written. An empty list writes nothing.
     */
    public override fun insertAll(creditCards: List<CreditCard>): Unit =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfCreditCard.insert(_connection, creditCards)
        }

    public override fun getCreditCards(): List<CreditCard> {
        val _sql: String = "SELECT * FROM credit_card_table"
        // Runs on a read-only connection without a transaction. The statement is closed in finally
        // even when the mapping throws.
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are resolved once by name before stepping, so the mapping does
                // not depend on the table's column order. A missing column throws.
                val _columnIndexOfPanHash: Int = getColumnIndexOrThrow(_stmt, "panHash")
                val _columnIndexOfRegisterStatus: Int =
                    getColumnIndexOrThrow(_stmt, "registerStatus")
                val _columnIndexOfMaskedNumber: Int = getColumnIndexOrThrow(_stmt, "maskedNumber")
                val _columnIndexOfValidDate: Int = getColumnIndexOrThrow(_stmt, "validDate")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfDefaultCard: Int = getColumnIndexOrThrow(_stmt, "defaultCard")
                val _columnIndexOfPaymentProvider: Int =
                    getColumnIndexOrThrow(_stmt, "paymentProvider")
                val _columnIndexOfOneClickPaymentId: Int =
                    getColumnIndexOrThrow(_stmt, "oneClickPaymentId")
                val _result: MutableList<CreditCard> = mutableListOf<CreditCard>()
                // step returns false once past the last row, so an empty table yields an empty
                // list.
                while (_stmt.step()) {
                    val _item: CreditCard
                    val _tmpPanHash: String
                    _tmpPanHash = _stmt.getText(_columnIndexOfPanHash)
                    val _tmpRegisterStatus: Int
                    // Stored as a 64-bit integer and narrowed with toInt, which keeps only the low
                    // 32 bits.
                    _tmpRegisterStatus = _stmt.getLong(_columnIndexOfRegisterStatus).toInt()
                    val _tmpMaskedNumber: String
                    _tmpMaskedNumber = _stmt.getText(_columnIndexOfMaskedNumber)
                    val _tmpValidDate: String
                    _tmpValidDate = _stmt.getText(_columnIndexOfValidDate)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpDefaultCard: Boolean
                    val _tmp: Int
                    // Any nonzero stored value reads as true (1 or 2, for example); only 0 reads
                    // as false.
                    _tmp = _stmt.getLong(_columnIndexOfDefaultCard).toInt()
                    _tmpDefaultCard = _tmp != 0
                    val _tmpPaymentProvider: PaymentProvider
                    // Provider text that matches neither enum name throws
                    // IllegalArgumentException, which aborts the whole read.
                    _tmpPaymentProvider =
                        __PaymentProvider_stringToEnum(_stmt.getText(_columnIndexOfPaymentProvider))
                    val _tmpOneClickPaymentId: String?
                    if (_stmt.isNull(_columnIndexOfOneClickPaymentId)) {
                        _tmpOneClickPaymentId = null
                    } else {
                        _tmpOneClickPaymentId = _stmt.getText(_columnIndexOfOneClickPaymentId)
                    }
                    _item =
                        CreditCard(
                            _tmpPanHash,
                            _tmpRegisterStatus,
                            _tmpMaskedNumber,
                            _tmpValidDate,
                            _tmpType,
                            _tmpDefaultCard,
                            _tmpPaymentProvider,
                            _tmpOneClickPaymentId,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteCreditCard(panHash: String) {
        // The hash is bound as a parameter, not concatenated into the SQL. Deleting a hash that is
        // not present changes nothing and raises no error.
        val _sql: String = "DELETE FROM credit_card_table WHERE panHash = ?"
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, panHash)
                // A single step runs the DELETE, which returns no rows.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteAllCreditCards() {
        val _sql: String = "DELETE FROM credit_card_table"
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteAllGingerCreditCards() {
        // The provider is matched against a fixed literal, which must equal the text
        // __PaymentProvider_enumToString writes for that constant.
        val _sql: String = "DELETE FROM credit_card_table WHERE paymentProvider = 'Ginger'"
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
     * The when is exhaustive over the enum, so adding a constant without a branch fails to
     * compile. The text written here is what getCreditCards and the delete-by-provider query
     * expect.
     */
    private fun __PaymentProvider_enumToString(_value: PaymentProvider): String =
        when (_value) {
            PaymentProvider.Nets -> "Nets"
            PaymentProvider.Ginger -> "Ginger"
        }

    private fun __PaymentProvider_stringToEnum(_value: String): PaymentProvider =
        when (_value) {
            "Nets" -> PaymentProvider.Nets
            "Ginger" -> PaymentProvider.Ginger
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
        }

    public companion object {
        /**
         * No custom type converters are needed: every column is handled by the built-in bindings
         * and the enum helpers above.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
