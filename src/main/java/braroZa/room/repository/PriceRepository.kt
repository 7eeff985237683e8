/*
 * Exposes stored prices and bulk insertion through PriceDao; the prices getter queries again on
 * each access.
 */
package braroZa.room.repository

import braroZa.room.dao.PriceDao
import braroZa.room.entity.Price

class PriceRepository(private val priceDao: PriceDao) {
    
    val prices: List<Price> get() = priceDao.getPrices()

    fun insertAll(prices: List<Price>) {
        priceDao.insertAll(prices)
    }
}
