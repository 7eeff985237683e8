package braroZa.network.response

class PushInfoCacheStatus {
    /**
     * Plain Int codes 0 to 3; any other value matches none of these constants.
     */
    companion object {
        /**
         * no change from the last version
         */
        const val NoChange: Int = 0

        /**
         * the client should refresh the list of messages completely
         */
        const val FreshList: Int = 1

        /**
         * the server has a newer list and sends an update, all existing messages should be replaced
         */
        const val Updated: Int = 2

        /**
         * no hash was sent by the client
         */
        const val Initial: Int = 3
    }
}
