/*
 * Callback that receives the station a user taps in StationsAdapter.
 */
package braroZa.components.adapters

import braroZa.room.entity.Station

interface StationsAdapterCallback {
    fun onItemClickListener(station: Station)
}
