/*
 * Maps station identifier strings to drawable resource IDs for their icons.
 */
package braroZa.utils.providers

import no.jalderex.jalderex.R

object StationIconProvider {
    /**
     * Matching is exact and case-sensitive; null or any unlisted identifier yields -1, so callers
     * must check for it before loading the resource.
     */
    fun getIconResIdForStationIdentifier(identifier: String?): Int =
        when (identifier) {
            "SV" -> R.drawable.sandvika
            "ASR" -> R.drawable.asker
            "DRM" -> R.drawable.drammen
            "GAR" -> R.drawable.gardemoen
            "LLS" -> R.drawable.lillestrom
            "LYS" -> R.drawable.lysaker
            "NTH" -> R.drawable.nationalth
            "OSL" -> R.drawable.oslo
            "SKØ" -> R.drawable.skoyen
            "STB" -> R.drawable.stabekk
            else -> -1
        }
}
