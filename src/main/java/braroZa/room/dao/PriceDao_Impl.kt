/*
 * Implements PriceDao over a Room database. insertAll binds each Price into an INSERT OR REPLACE
 * statement inside a transaction. getPrices reads every row of price_table on a read-only
 * connection and rebuilds Price objects by column name. Prices and VAT are Float in the entity but
 * double in SQLite; ids are Int in the entity but 64-bit integers in SQLite.
 */
package braroZa.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import braroZa.room.entity.Price

import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length")
class PriceDao_Impl(
    __db: RoomDatabase,
) : PriceDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfPrice: EntityInsertAdapter<Price>

    init {
        this.__db = __db
        // Replaces any row that conflicts on a unique key, so reloading a price list overwrites
        // matching rows instead of failing.
        this.__insertAdapterOfPrice =
            object : EntityInsertAdapter<Price>() {
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `price_table` (`priceIdentifier`,`priceStationID1`,`priceStationID2`,`priceCurrentPrice`,`priceVat`,`ticketTypeId`) VALUES (?,?,?,?,?,?)"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: Price,
                ) {
                    // Placeholders follow the column order of the query text. The two station ids
                    // are the only nullable fields, and each is bound as SQL NULL when absent.
                    statement.bindLong(1, entity.priceIdentifier.toLong())
                    val _tmpPriceStationID1: String? = entity.priceStationID1
                    if (_tmpPriceStationID1 == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpPriceStationID1)
                    }
                    val _tmpPriceStationID2: String? = entity.priceStationID2
                    if (_tmpPriceStationID2 == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpPriceStationID2)
                    }
                    // A Float widens to a Double exactly, so storing loses nothing; reading back
                    // narrows again with toFloat.
                    statement.bindDouble(4, entity.priceCurrentPrice.toDouble())
                    statement.bindDouble(5, entity.priceVat.toDouble())
                    statement.bindLong(6, entity.ticketTypeId.toLong())
                }
            }
    }

    /**
     * All prices are written in one transaction, so a failure rolls back the whole batch. An empty
     * list writes nothing.
     */
    public override fun insertAll(prices: List<Price>): Unit =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfPrice.insert(_connection, prices)
        }

    public override fun getPrices(): List<Price> {
        val _sql: String = "SELECT * FROM price_table"
        // The statement is closed in finally even if a column lookup or the mapping throws.
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Each column is resolved by name once; a missing column makes
                // getColumnIndexOrThrow throw before any row is read.
                val _columnIndexOfPriceIdentifier: Int =
                    getColumnIndexOrThrow(_stmt, "priceIdentifier")
                val _columnIndexOfPriceStationID1: Int =
                    getColumnIndexOrThrow(_stmt, "priceStationID1")
                val _columnIndexOfPriceStationID2: Int =
                    getColumnIndexOrThrow(_stmt, "priceStationID2")
                val _columnIndexOfPriceCurrentPrice: Int =
                    getColumnIndexOrThrow(_stmt, "priceCurrentPrice")
                val _columnIndexOfPriceVat: Int = getColumnIndexOrThrow(_stmt, "priceVat")
                val _columnIndexOfTicketTypeId: Int = getColumnIndexOrThrow(_stmt, "ticketTypeId")
                val _result: MutableList<Price> = mutableListOf<Price>()
                while (_stmt.step()) {
                    val _item: Price
                    val _tmpPriceIdentifier: Int
                    // Narrowed from a 64-bit value with toInt, keeping the low 32 bits; a stored
                    // 4294967297 would read as 1.
                    _tmpPriceIdentifier = _stmt.getLong(_columnIndexOfPriceIdentifier).toInt()
                    val _tmpPriceStationID1: String?
                    if (_stmt.isNull(_columnIndexOfPriceStationID1)) {
                        _tmpPriceStationID1 = null
                    } else {
                        _tmpPriceStationID1 = _stmt.getText(_columnIndexOfPriceStationID1)
                    }
                    val _tmpPriceStationID2: String?
                    if (_stmt.isNull(_columnIndexOfPriceStationID2)) {
                        _tmpPriceStationID2 = null
                    } else {
                        _tmpPriceStationID2 = _stmt.getText(_columnIndexOfPriceStationID2)
                    }
                    val _tmpPriceCurrentPrice: Float
                    // Narrowing a stored double to Float rounds it to the nearest float. Values
                    // written from a Float by insertAll come back unchanged, but doubles written
                    // elsewhere may lose precision.
                    _tmpPriceCurrentPrice = _stmt.getDouble(_columnIndexOfPriceCurrentPrice).toFloat()
                    val _tmpPriceVat: Float
                    _tmpPriceVat = _stmt.getDouble(_columnIndexOfPriceVat).toFloat()
                    val _tmpTicketTypeId: Int
                    _tmpTicketTypeId = _stmt.getLong(_columnIndexOfTicketTypeId).toInt()
                    _item =
                        Price(_tmpPriceIdentifier,
                            _tmpPriceStationID1,
                            _tmpPriceStationID2,
                            _tmpPriceCurrentPrice,
                            _tmpPriceVat,
                            _tmpTicketTypeId,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Returns an empty list because this DAO uses no custom type converters.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
