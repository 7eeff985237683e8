/*
 * Declares the stored-card operations: single and bulk insert, a read of every card, and deletes
 * by card hash, by a fixed provider value, or of all rows.
 */
package braroZa.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import braroZa.room.entity.CreditCard

@Dao
interface CreditCardDao {
    /**
     * With the default conflict handling the insert aborts, so inserting a card that conflicts
     * with an existing row throws. insertAll replaces the existing row instead.
     */
    @Insert
    fun insert(creditCard: CreditCard)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(creditCards: List<CreditCard>)

    @Query("SELECT * FROM credit_card_table")
    fun getCreditCards(): List<CreditCard>

    @Query("DELETE FROM credit_card_table WHERE panHash = :panHash")
    fun deleteCreditCard(panHash: String)

    @Query("DELETE FROM credit_card_table")
    fun deleteAllCreditCards()

    @Query("DELETE FROM credit_card_table WHERE paymentProvider = 'Ginger'")
    fun deleteAllGingerCreditCards()
}
