/*
 * Renders a full-width bordered button that shows either a station choice or a date choice,
 * together with a placeholder when nothing has been chosen yet. SearchButton collects the pressed
 * flag from an interaction source and wraps it, along with the Config and click callback, into a
 * State. It passes that source both to a clickable outer Box and to the Material Button. The
 * Button takes its border, background and padding from the State. Its content comes from
 * State.ButtonLayout, which branches on the Config subtype to choose a leading element,
 * placeholder text and any trailing icons.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalShapes
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

class SearchButton {

    companion object {

        @Composable
        fun SearchButton(
            config: Config,
            modifier: Modifier = Modifier,
            text: UiText? = null,
            onClick: () -> Unit
        ) {
            // The source is remembered so it survives recomposition; giving the same instance to
            // the Box and the Button means presses on either feed one pressed flag.
            val interactionSource = remember { MutableInteractionSource() }
            // Read as delegated state, so every change in the pressed flag recomposes this
            // function and builds a new State.
            val isPressed by interactionSource.collectIsPressedAsState()
            val state = State(
                config = config,
                isPressed = isPressed,
                onClick = onClick
            )
            // With non-null text, the semantics label is that text's string, a space, then this
            // hint resource; with null text the plain Modifier adds nothing to the caller's
            // modifier.
            val hintText = stringResource(id = R.string.accessibility_button_hint_android)
            val customSemantics = text?.let {
                Modifier.customSemantics(it.asString() + " " + hintText)
            } ?: Modifier

            // The outer box draws the ripple; the button shares its interaction source.
            Box(
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        bounded = true,
                        color = LocalColors.backgroundSelected
                    ),
                    onClick = onClick
                )
            ) {
                // The caller's modifier applies to the Button and not to the outer Box; elevation
                // null removes the default shadow.
                Button(
                    modifier = modifier
                        .then(customSemantics),
                    onClick = onClick,
                    elevation = null,
                    shape = LocalShapes.small,
                    border = state.borderStroke(),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = state.backgroundColor(),
                        contentColor = LocalColors.labelPrimary
                    ),
                    contentPadding = state.contentPadding(),
                    interactionSource = interactionSource
                ) {
                    state.ButtonLayout()
                }
            }
        }

    }

    // Sealed, so the when expressions in ButtonLayout cover both subtypes without an else branch
    // and must be extended if a subtype is added.
    sealed class Config {
        abstract val textOne: UiText?
        abstract val showChevron: Boolean

        /**
         * fromDirection chooses the leading from or to label; a non-null iconResId adds an icon
         * after the main text.
         */
        data class Station(
            override val textOne: UiText? = null,
            override val showChevron: Boolean = false,
            val fromDirection: Boolean,
            val iconResId: Int? = null
        ) : Config()

        /**
         * A Date shows a calendar icon in the leading position instead of a label.
         */
        data class Date(
            override val textOne: UiText? = null,
            override val showChevron: Boolean = false
        ) : Config()
    }


    data class State(
        val config: Config,
        val isPressed: Boolean,
        val onClick: () -> Unit
    ) {

        @Composable
        fun backgroundColor(): Color {
            return LocalColors.backgroundElevated
        }

        @Composable
        fun borderStroke(): BorderStroke {
            return BorderStroke(1.dp, LocalColors.borderElevated)
        }

        @Composable
        fun contentPadding(): PaddingValues {
            // Horizontal padding follows the theme's large dimension, while vertical padding is a
            // fixed 14 dp.
            return PaddingValues(LocalDimensions.large, 14.dp)
        }

        @Composable
        fun ButtonLayout() {
            // The full-width Box lets the chevron pin itself to the end edge regardless of how
            // wide the Row's content is.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                Row(
                    modifier = Modifier.align(Alignment.CenterStart),
                    horizontalArrangement = Arrangement.spacedBy(LocalDimensions.medium),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Picks the leading element: a from/to text label for Station, a calendar icon
                    // for Date.
                    when (config) {
                        is Config.Station -> {
                            val stationText: String = if (config.fromDirection) {
                                stringResource(R.string.station_from_label_space)
                            } else {
                                stringResource(R.string.station_to_label_space)
                            }
                            Text(
                                text = stationText,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = localTypography.body2.copy(color = LocalColors.labelPrimary)
                            )
                        }

                        is Config.Date -> {
                            Icon(
                                painter = painterResource(R.drawable.fai_calendar_days),
                                contentDescription = null,
                                modifier = Modifier.size(LocalDimensions.xlarge * LocalConfiguration.current.fontScale),
                                tint = LocalColors.labelPrimary
                            )
                        }
                    }

                    val text = config.textOne
                    val validText = text?.asAnnotatedString()
                    // Text counts as present only when textOne is non-null and its annotated form
                    // has at least one character, so an empty UiText still shows the placeholder.
                    val hasValidText = validText != null && validText.isNotEmpty()

                    val textString = if (hasValidText) {
                        // hasValidText is true only when textOne was non-null, so the !! is
                        // applied to a present value.
                        config.textOne?.asString()!!
                    } else {
                        // The placeholder depends on the subtype: a select-station prompt for
                        // Station and a select-date prompt for Date.
                        when (config) {
                            is Config.Station -> {
                                stringResource(R.string.station_picker_select_station_label)
                            }

                            is Config.Date -> {
                                stringResource(R.string.realtime_select_date)
                            }
                        }
                    }

                    // Placeholder text uses the disabled label colour, which visually separates it
                    // from a real selection.
                    val textColor = if (hasValidText) {
                        LocalColors.labelPrimary
                    } else {
                        LocalColors.labelDisabled
                    }

                    // The main text is limited to one headline line and ends in an ellipsis when
                    // too long for the space left by the icons.
                    Text(
                        text = textString,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = localTypography.headline3.copy(color = textColor)
                    )

                    // The is-check smart-casts config, so iconResId can be read and passed to
                    // painterResource as a non-null Int.
                    if (config is Config.Station && config.iconResId != null) {
                        Icon(
                            painter = painterResource(config.iconResId),
                            contentDescription = null,
                            modifier = Modifier.size(LocalDimensions.xlarge * LocalConfiguration.current.fontScale),
                            tint = LocalColors.labelPrimary
                        )
                    }
                }

                // Aligned to CenterEnd of the outer Box rather than placed in the Row, so it sits
                // at the far edge and Row spacing does not apply to it.
                if (config.showChevron)
                    Icon(
                        painter = painterResource(R.drawable.fai_chevron_right),
                        contentDescription = null,
                        modifier = Modifier
                            .size(LocalDimensions.xlarge * LocalConfiguration.current.fontScale)
                            .align(Alignment.CenterEnd),
                        tint = LocalColors.labelPrimary
                    )
            }
        }
    }
}
