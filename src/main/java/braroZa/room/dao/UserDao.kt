/*
 * Declares Room access to user_table: insert replaces a conflicting row, getUser reads one row or
 * null, and deleteUser clears the table.
 */
package braroZa.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import braroZa.room.entity.User

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    @Query("SELECT * FROM user_table LIMIT 1")
    fun getUser(): User?

    @Query("DELETE FROM user_table")
    fun deleteUser()
}
