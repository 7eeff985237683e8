/*
 * Models deviation tags for disrupted journeys, each subtype pairing an icon and a string resource
 * with an optional second text. fromTransportType builds replacement-transport tags from numeric
 * codes, and the composable extensions derive colors from the subtype and isDisabled.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.theme.localColors

sealed class DeviationTagData {
    @get:DrawableRes
    abstract val iconResId: Int

    @get:StringRes
    abstract val textOne: Int
    open val textTwo: String? = null
    /**
     * Declared outside any constructor, so the data-class equals, hashCode and copy ignore it, and
     * a copy starts enabled again.
     */
    open var isDisabled: Boolean = false

    data class Cancelled(override val textTwo: String? = null) : DeviationTagData() {
        override val iconResId: Int = R.drawable.fai_deviation_exclamation
        override val textOne: Int = R.string.realtime_canceled_departure
    }

    data class Bus(override val textTwo: String) : DeviationTagData() {
        override val iconResId: Int = R.drawable.fai_deviation_bus
        override val textOne: Int = R.string.disruption_bus_for_train_journey
    }

    data class Subway(override val textTwo: String) : DeviationTagData() {
        override val iconResId: Int = R.drawable.fai_deviation_subway
        override val textOne: Int = R.string.disruption_subway_for_train_journey
    }

    data class Taxi(override val textTwo: String) : DeviationTagData() {
        override val iconResId: Int = R.drawable.fai_deviation_taxi
        override val textOne: Int = R.string.disruption_taxi_for_train_journey
    }

    /**
     * Only subtype taking textOne as a parameter, so callers can change the string while keeping
     * the train icon.
     */
    data class Train(
        override val textOne: Int = R.string.disruption_vytrain_for_train_journey,
        override val textTwo: String
    ) : DeviationTagData() {
        override val iconResId: Int = R.drawable.fai_deviation_train
    }

    companion object {

        /**
         * Codes 1 to 4 give Bus, Taxi, Train and Subway; null or any other code gives null. For
         * example, (3, "x") yields a Train with the default textOne and textTwo "x".
         */
        fun fromTransportType(
            identifier: Int?,
            altTransport: String
        ): DeviationTagData? {
            return when (identifier) {
                1 -> Bus(altTransport)
                2 -> Taxi(altTransport)
                3 -> Train(textTwo = altTransport)
                4 -> Subway(altTransport)
                else -> null
            }
        }

        /**
         * Cancelled uses backgroundCritical and every other subtype backgroundWarning; disabled
         * tags keep that hue at alpha 0.3.
         */
        @Composable
        fun DeviationTagData.backgroundColor(): Color =
            (if (this is Cancelled) localColors.backgroundCritical else localColors.backgroundWarning)
                .copy(alpha = if (isDisabled) 0.3f else 1f)

        /**
         * Follows the same Cancelled test and fade as backgroundColor, so the label color changes
         * together with its background.
         */
        @Composable
        fun DeviationTagData.contentColor(): Color =
            (if (this is Cancelled) localColors.labelPrimary else localColors.labelOpposite)
                .copy(alpha = if (isDisabled) 0.3f else 1f)
    }
}
