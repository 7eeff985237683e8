/*
 * Names the one-letter destination domain codes and resolves a default offset for each from the
 * numeric config, with built-in fallbacks.
 */
package braroZa.entities

import braroZa.utils.StorageModel

class DestinationDomain {
    companion object {
        const val Domestic = "D"
        const val International = "I"
        const val Schengen = "S"

        fun defaultOffsetTime(destinationDomain: String) : Int {
            val configs = StorageModel.getInstance().getNumericConfig()
            // Domestic and any unrecognized code both use the domestic key, 60 when unset.
            return when (destinationDomain) {
                International -> configs["TP_ConTrainOffset_International"] ?: 180
                Schengen -> configs["TP_ConTrainOffset_Schengen"] ?: 90
                else -> configs["TP_ConTrainOffset_Domestic"] ?: 60
            }
        }
    }
}
