/*
 * Forwards each credit-card read or write straight to CreditCardDao, adding no caching, checks or
 * threading of its own.
 */
package braroZa.room.repository

import braroZa.room.dao.CreditCardDao
import braroZa.room.entity.CreditCard

class CreditCardRepository(private val creditCardDao: CreditCardDao) {
    
    /**
     * Custom getter, so each access runs a fresh DAO query.
     */
    val creditCards: List<CreditCard> get() = creditCardDao.getCreditCards()

    fun deleteCreditCard(creditCard: CreditCard) {
        // Deletion is keyed by the card's panHash, not by the whole entity.
        creditCardDao.deleteCreditCard(creditCard.panHash)
    }
    
    fun deleteAllCreditCards() {
        creditCardDao.deleteAllCreditCards()
    }

    fun insert(creditCard: CreditCard) {
        creditCardDao.insert(creditCard)
    }

    fun insertAll(creditCards: List<CreditCard>) {
        creditCardDao.insertAll(creditCards)
    }

    fun deleteAllGingerCreditCards() {
        creditCardDao.deleteAllGingerCreditCards()
    }
}
