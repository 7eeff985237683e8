/*
 * Builds the navigation action from the departures screen to the expanded real-time screen. It
 * packs an optional journey array and a position into the argument Bundle under the keys
 * "journeys" and "position". The companion factory supplies defaults of null journeys and position
 * -1, so callers may omit either argument.
 */
package braroZa.fragments

import android.os.Bundle
import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import braroZa.entities.JourneyModel
import no.jalderex.jalderex.R

public class NewRealTimeFragmentDirections private constructor() {
  public data class ActionDeparturesFragmentToRealTimeExpandedFragment(
    public val journeys: Array<JourneyModel>?,
    public val position: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_departuresFragment_to_realTimeExpandedFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null journeys array is stored as null under its key rather than being left out.
        result.putParcelableArray("journeys", this.journeys)
        result.putInt("position", this.position)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionDeparturesFragmentToRealTimeExpandedFragment) return false
      if (journeys != other.journeys) return false
      if (position != other.position) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = journeys.contentHashCode()
      // Uses the usual multiply-by-31 combination; for example, null journeys give a content hash
      // of 0, so position 5 yields a hash of 5.
      result = 31 * result + position
      return result
    }

    public override fun toString(): String =
        "ActionDeparturesFragmentToRealTimeExpandedFragment(journeys=${journeys.contentToString()}, position=${position})"
  }

  public companion object {
    /**
     * The returned NavDirections must be used, for example passed to a navigate call, or the
     * action has no effect.
     */
    @CheckResult
    public fun actionDeparturesFragmentToRealTimeExpandedFragment(
      journeys: Array<JourneyModel>? = null,
      position: Int = -1
    ): NavDirections =
        ActionDeparturesFragmentToRealTimeExpandedFragment(journeys, position)
  }
}
