/*
 * Describes how a journey leg is drawn, with one Config variant per kind of leg. Each variant
 * turns its constructor fields into a matching TransportTypeBadge.Config and picks a
 * VerticalDividerConfig style. Dividers are solid warning for Subway, JalderexDeviation, Train,
 * Bus and Taxi, solid opposite for Jalderex, dashed critical for Cancelled, and dashed elevated
 * for ChangeOfTransport and Walk. Click callbacks default to null and are only supplied by the
 * variants that declare them.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.runtime.Composable

/**
 * Holds no state of its own and only groups Config under this name.
 */
class TransportType {


  /**
   * Being sealed lets a `when` over the variants be checked for exhaustiveness without an else
   * branch.
   */
  sealed class Config {
    abstract val showBadge: Boolean
    /**
     * Stays null unless a variant overrides it, and only Subway, Train, Bus and Taxi take it as a
     * constructor parameter.
     */
    open val reasonForDelayOnClick: (() -> Unit)? = null
    open val badgeOnClick: (() -> Unit)? = null
    /**
     * Each variant sets this in its class body from its constructor fields, so it is left out of
     * data class equals, hashCode and toString, but copy() still rebuilds it because copy calls
     * the constructor.
     */
    abstract val badgeConfig: TransportTypeBadge.Config

    @Composable
    abstract fun divider(): VerticalDividerConfig

    data class Subway(
      override val showBadge: Boolean,
      val textOne: String? = null,
      override val reasonForDelayOnClick: (() -> Unit)? = null,
    ) : Config() {
      override val badgeConfig: TransportTypeBadge.Config = TransportTypeBadge.Config.Subway(textOne)

      @Composable
      override fun divider(): VerticalDividerConfig = VerticalDividerConfig.solidWarning()
    }

    data class Jalderex(
      override val showBadge: Boolean,
      val textOne: String? = null,
      val textTwo: String? = null,
    ) : Config() {
      override val badgeConfig: TransportTypeBadge.Config = TransportTypeBadge.Config.Jalderex(
        textOne = textOne,
        textTwo = textTwo
      )

      @Composable
      override fun divider(): VerticalDividerConfig = VerticalDividerConfig.solidOpposite()
    }

    data class JalderexDeviation(
      override val showBadge: Boolean,
      val textOne: String? = null,
      val textTwo: String? = null,
    ) : Config() {
      override val badgeConfig: TransportTypeBadge.Config = TransportTypeBadge.Config.JalderexDeviation(
        textOne = textOne,
        textTwo = textTwo
      )

      @Composable
      override fun divider(): VerticalDividerConfig = VerticalDividerConfig.solidWarning()
    }

    data class Cancelled(
      override val showBadge: Boolean,
    ) : Config() {
      /**
       * Cancelled carries no text, so its badge is built with that config's defaults.
       */
      override val badgeConfig: TransportTypeBadge.Config = TransportTypeBadge.Config.Cancelled()

      @Composable
      override fun divider(): VerticalDividerConfig = VerticalDividerConfig.dashedCritical()
    }

    data class ChangeOfTransport(
      override val showBadge: Boolean,
      val textOne: String? = null,
    ) : Config() {
      override val badgeConfig: TransportTypeBadge.Config = TransportTypeBadge.Config.ChangeOfTransport(
        textOne = textOne
      )

      @Composable
      override fun divider(): VerticalDividerConfig = VerticalDividerConfig.dashedElevated()
    }

    data class Walk(
      override val showBadge: Boolean,
      val textOne: String? = null,
      override val badgeOnClick: (() -> Unit)? = null,
    ) : Config() {
      /**
       * Walk is the only variant that forwards a click handler into its badge config.
       */
      override val badgeConfig: TransportTypeBadge.Config = TransportTypeBadge.Config.Walk(
        textOne = textOne,
        onClick = badgeOnClick
      )

      @Composable
      override fun divider(): VerticalDividerConfig = VerticalDividerConfig.dashedElevated()
    }

    data class Train(
      override val showBadge: Boolean,
      val textOne: String? = null,
      override val reasonForDelayOnClick: (() -> Unit)? = null,
    ) : Config() {
      override val badgeConfig: TransportTypeBadge.Config = TransportTypeBadge.Config.Train(textOne)

      @Composable
      override fun divider(): VerticalDividerConfig = VerticalDividerConfig.solidWarning()
    }

    data class Bus(
      override val showBadge: Boolean,
      val textOne: String? = null,
      override val reasonForDelayOnClick: (() -> Unit)? = null,
    ) : Config() {
      override val badgeConfig: TransportTypeBadge.Config = TransportTypeBadge.Config.Bus(textOne)

      @Composable
      override fun divider(): VerticalDividerConfig = VerticalDividerConfig.solidWarning()
    }

    data class Taxi(
      override val showBadge: Boolean,
      val textOne: String? = null,
      override val reasonForDelayOnClick: (() -> Unit)? = null,
    ) : Config() {
      override val badgeConfig: TransportTypeBadge.Config = TransportTypeBadge.Config.Taxi(textOne)

      @Composable
      override fun divider(): VerticalDividerConfig = VerticalDividerConfig.solidWarning()
    }
  }
}
