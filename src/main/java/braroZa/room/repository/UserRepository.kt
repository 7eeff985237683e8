/*
 * Forwards reading, inserting and deleting the stored user to UserDao; user may be null.
 */
package braroZa.room.repository

import braroZa.room.dao.UserDao
import braroZa.room.entity.User

class UserRepository(private val userDao: UserDao) {
    
    val user: User? get() = userDao.getUser()

    fun deleteUser() {
        userDao.deleteUser()
    }

    fun insert(user: User) {
        userDao.insert(user)
    }
}
