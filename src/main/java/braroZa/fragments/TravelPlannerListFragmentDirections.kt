/*
 * Builds the navigation action from the travel planner list to the suggestion screen, carrying an
 * optional flight. The companion factory is the only way to create it, and the bundle it produces
 * is the one TravelPlannerSuggestionFragmentArgs.fromBundle reads.
 */
package braroZa.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections

import java.io.Serializable

import braroZa.entities.FlightModel

import no.jalderex.jalderex.R

public class TravelPlannerListFragmentDirections private constructor() {
    private data class ToTravelPlannerSuggestionDirections(
        public val flight: FlightModel? = null,
    ) : NavDirections {
        public override val actionId: Int =
                R.id.action_travelPlannerListFragment_to_travelPlannerSuggestionFragment

        public override val arguments: Bundle
            @SuppressLint("RestrictedApi")
            get() {
                // The flight goes under the key flight, as Parcelable or Serializable depending on
                // what FlightModel implements at runtime. A null flight is stored as a null value,
                // and if FlightModel is neither, the bundle stays empty.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(FlightModel::class.java)) {
                    result.putParcelable("flight", this.flight as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(FlightModel::class.java)) {
                    result.putSerializable("flight", this.flight as Serializable?)
                }
                return result
            }

        override fun toString(): String =
                "ActionTravelPlannerListFragmentToTravelPlannerSuggestionFragment(flight=" + flight + ")"
    }

    public companion object {
        @CheckResult
        public fun actionTravelPlannerListFragmentToTravelPlannerSuggestionFragment(flight: FlightModel? = null): NavDirections = ToTravelPlannerSuggestionDirections(flight)
    }
}
