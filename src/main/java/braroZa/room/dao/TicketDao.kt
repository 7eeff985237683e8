/*
 * Room contract for stored tickets: list or observe them ordered by ticketId, insert one or many,
 * update sharing or validation state by ticketId, and delete one or all. Reads and updates block
 * the caller, while the two deletes are suspend functions.
 */
package braroZa.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import braroZa.room.entity.Ticket

@Dao
interface TicketDao {

    /**
     * ticketId is text, so ordering is lexicographic and "10" sorts before "9".
     */
    @Query("SELECT * FROM ticket_table ORDER BY ticketId ASC")
    fun getTickets(): List<Ticket>

    /**
     * This insert has no conflict strategy, so Room aborts and throws when the key already exists,
     * whereas insertAll replaces the row.
     */
    @Insert
    fun insert(ticket: Ticket)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ticket: List<Ticket>)

    @Query("UPDATE ticket_table SET shared = :shared WHERE ticketId = :ticketId")
    fun updateTicketShared(ticketId: String, shared: Boolean)

    @Query("UPDATE ticket_table SET shouldRemoveTicket = :shouldRemoveTicket, numberOfValidations = :numberOfValidations, vabInfo = :vabInfo WHERE ticketId = :ticketId")
    fun updateTicket(
        ticketId: String,
        shouldRemoveTicket: Boolean,
        numberOfValidations: Int,
        vabInfo: String
    )

    /**
     * Same as updateTicket but also sets usedDateTimeUtc, a column that updateTicket leaves as it
     * is.
     */
    @Query("UPDATE ticket_table SET shouldRemoveTicket = :shouldRemoveTicket, usedDateTimeUtc = :usedDateTimeUtc, numberOfValidations = :numberOfValidations, vabInfo = :vabInfo WHERE ticketId = :ticketId")
    fun updateTicketWithUsedData(
        ticketId: String,
        shouldRemoveTicket: Boolean,
        usedDateTimeUtc: Long?,
        numberOfValidations: Int,
        vabInfo: String
    )

    @Query("DELETE FROM ticket_table WHERE ticketId = :ticketId")
    suspend fun deleteTicket(ticketId: String)

    @Query("DELETE FROM ticket_table")
    suspend fun deleteAllTickets()

    /**
     * The Flow emits a fresh list whenever ticket_table changes.
     */
    @Query("SELECT * FROM ticket_table ORDER BY ticketId ASC")
    fun getTicketsFlow(): Flow<List<Ticket>>
}
