/*
 * Room contract for ticket types: a bulk insert that replaces on conflict, read all, delete all,
 * and a flag update. The update is keyed by ticketTypeIdentifier rather than the row id, so it
 * sets the flag on every row sharing that identifier.
 */
package braroZa.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import braroZa.room.entity.TicketType

@Dao
interface TicketTypeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ticket: List<TicketType>)

    @Query("SELECT * FROM ticket_type_table")
    fun getTicketTypes(): List<TicketType>

    @Query("DELETE FROM ticket_type_table")
    fun deleteAllTicketTypes()

    @Query("UPDATE ticket_type_table SET capFairReached = :capFairReached WHERE ticketTypeIdentifier = :ticketTypeIdentifier")
    fun updateTicketTypeCapFair(ticketTypeIdentifier: Int, capFairReached: Boolean)
}
