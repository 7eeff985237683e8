/*
 * Maps a transport type code to both an icon drawable and a disruption message string, keyed by
 * the same four codes.
 */
package braroZa.components.adapters

import no.jalderex.jalderex.R

object TransportTypeProvider {
    /**
     * Codes 1 to 4 give bus, taxi, train and subway; null or any other code gives -1, which is no
     * valid resource ID.
     */
    fun getIconResIdForTransportType(identifier: Int?) = when(identifier) {
        1 -> R.drawable.transport_type_bus
        2 -> R.drawable.transport_type_taxi
        3 -> R.drawable.transport_type_train
        4 -> R.drawable.ic_subway
        else -> -1
    }

    fun getStringResIdForTransportType(identifier: Int?) = when(identifier) {
        1 -> R.string.disruption_bus_for_train_journey
        2 -> R.string.disruption_taxi_for_train_journey
        3 -> R.string.disruption_train_for_train_journey
        4 -> R.string.disruption_subway_for_train_journey
        else -> -1
    }

}
