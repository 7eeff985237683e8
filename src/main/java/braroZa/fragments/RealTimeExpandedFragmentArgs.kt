/*
 * Holds two optional arguments, an array of journeys and a list position, and moves them to and
 * from a Bundle or SavedStateHandle. Missing keys fall back to the constructor defaults: null
 * journeys and position -1. equals and hashCode are written by hand around the array property.
 */
package braroZa.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import braroZa.entities.JourneyModel

data class RealTimeExpandedFragmentArgs(
    val journeys: Array<JourneyModel>? = null,
    val position: Int = -1
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as RealTimeExpandedFragmentArgs

        // Arrays are compared by reference, as in a generated data class equals
        if (journeys != other.journeys) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode hashes the elements, so arrays with equal journeys hash alike, and a
        // null array counts as 0; with journeys null and position 3 the result is 31*0+3 = 3.
        var result = journeys?.contentHashCode() ?: 0
        result = 31 * result + position
        return result
    }

    fun toBundle(): Bundle {
        val result = Bundle()
        // putParcelableArray takes a Parcelable array, so this call compiles only because
        // JourneyModel is a Parcelable subtype.
        result.putParcelableArray("journeys", this.journeys)
        result.putInt("position", this.position)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("journeys", this.journeys)
        result.set("position", this.position)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RealTimeExpandedFragmentArgs {
            bundle.classLoader = RealTimeExpandedFragmentArgs::class.java.classLoader
            val __journeys : Array<JourneyModel>?
            if (bundle.containsKey("journeys")) {
                // The Parcelable array is cast back element by element into a new
                // Array<JourneyModel>; an element of another type throws ClassCastException, and a
                // key holding null gives null journeys.
                __journeys = bundle.getParcelableArray("journeys")?.map { it as JourneyModel }?.toTypedArray()
            } else {
                __journeys = null
            }
            val __position : Int
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                // Same default as the constructor, so a Bundle without "position" gives the same
                // value as passing journeys alone.
                __position = -1
            }
            return RealTimeExpandedFragmentArgs(__journeys, __position)
        }
         
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RealTimeExpandedFragmentArgs {
            val __journeys : Array<JourneyModel>?
            if (savedStateHandle.contains("journeys")) {
                // A null element fails the non-null cast to JourneyModel and throws instead of
                // being kept.
                __journeys = savedStateHandle.get<Array<Parcelable?>>("journeys")?.map { it as JourneyModel }?.toTypedArray()
            } else {
                __journeys = null
            }
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                __position = savedStateHandle["position"]
                // position is an Int with no null form, so a key that is present but holds null is
                // rejected rather than turned into -1.
                if (__position == null) {
                    throw
                            IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                __position = -1
            }
            return RealTimeExpandedFragmentArgs(__journeys,
                    __position)
        }
    }
}
