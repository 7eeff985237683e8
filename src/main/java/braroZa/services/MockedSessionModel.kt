/*
 * Tracks which backend APIs are mocked in a session and whether every journey should show
 * disruptions. activeApi is rebuilt from the flags on each read, and toString prints it.
 */
package braroZa.services

class MockedSessionModel {
    var hafasIsMocked = false
    var netsIsMocked = false
    var allJourneysHasDisruptions = false

    val activeApi:List<String> get() {
        val list = mutableListOf<String>()
        if (hafasIsMocked) list.add("Hafas")
        if (netsIsMocked) list.add("Nets")
        return list
    }
    override fun toString(): String {
        return "$activeApi Disruptions = $allJourneysHasDisruptions"
    }
}
