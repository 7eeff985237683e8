/*
 * Bundles one departure card's journey, list position, travel-planner flag and click listener,
 * with a default for every field.
 */
package braroZa.components.compose

import braroZa.entities.JourneyModel
import no.jalderex.jalderex.uilib.extensions.SafeClickListener

data class DepartureCardViewConfig(
        val journey: JourneyModel? = null,
        val position: Int = 0,
        val isListTravelPlanner: Boolean = false,
        val safeClickListener: SafeClickListener = SafeClickListener {},
        )
