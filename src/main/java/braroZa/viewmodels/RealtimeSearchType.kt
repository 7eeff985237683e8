/*
 * Five kinds of realtime search, from polling to search by arrival.
 */
package braroZa.viewmodels

enum class RealtimeSearchType {
    POLLING, SCROLL, DATE, SEARCH_AND_OBSERVE, SEARCH_BY_ARRIVAL
}
