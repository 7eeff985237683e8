/*
 * Applies a beta-flag choice to the stored user after a successful response. The response content
 * itself is unused, and the user is persisted inside databaseQuery.
 */
package braroZa.services

import io.reactivex.rxjava3.functions.Consumer

import braroZa.App
import braroZa.network.response.RARSResponse
import braroZa.room.dateBase.AppDatabase
import braroZa.room.repository.UserRepository
import braroZa.utils.databaseQuery
import braroZa.utils.StorageModel

class BetaFlagConsumer(private val betaflag: Boolean) : Consumer<RARSResponse> {

    override fun accept(t: RARSResponse) {
        val storageModel = StorageModel.instance
        val user = storageModel.user
        user.testPilotLevel = if (betaflag) 1 else 0
        databaseQuery {
            val database = AppDatabase.getDatabase(App.context)
            val userRepository = UserRepository(database.userDao())
            userRepository.insert(user)
            // Saving to StorageModel happens after the database insert, inside the same block.
            StorageModel.instance.saveUser(user)
        }
    }
}
