/*
 * Stores price rows in bulk, replacing rows that conflict, and reads back the whole price table.
 */
package braroZa.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import braroZa.room.entity.Price

@Dao
interface PriceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(prices: List<Price>)

    @Query("SELECT * FROM price_table")
    fun getPrices(): List<Price>
}
