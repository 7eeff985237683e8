/*
 * Draws a small rounded badge for a kind of transport or a Jalderex entry, with previews of every
 * Config variant at font scale 1 and 2. Each Config subclass fixes its icon and an optional type
 * label resource, and may carry its own text, a second line, a trailing icon or a click action.
 * Layout reads these and, by checking the subclass in order, chooses the background, icon tint,
 * text colour, icon size and vertical padding. The first label comes from textOne when it is
 * non-empty and otherwise from typeResId, then textTwo and the suffix icon follow when present.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.theme.localColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localShapes
import no.jalderex.jalderex.uilib.compose.theme.localTypography

/**
 * One preview uses the nb locale at font scale 1 and the other uses font scale 2, both on the same
 * background colour, so the badge's text, icons and minimum height can be checked together.
 */
@Preview(group = "fontScale1", showBackground = true, locale = "nb", backgroundColor = 0xFF121B20)
@Preview(group = "fontScale2", showBackground = true, fontScale = 2f, backgroundColor = 0xFF121B20)
@Composable
fun TransportTypeBadgePreview() {
    // Padding, then background, then padding again places the badges on an inset panel with room
    // around them.
    val modifier = Modifier
        .padding(16.dp)
        .background(localColors.backgroundElevated)
        .padding(16.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Jalderex("FLY1", "Oslo lufthavn"))
        // The deviation variant shows the same texts as Jalderex but gets the warning colours,
        // because Layout only treats Config.Jalderex as the opposite-coloured case.
        TransportTypeBadge.Layout(TransportTypeBadge.Config.JalderexDeviation("FLY1", "Oslo lufthavn"))
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Bus())
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Taxi())
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Subway())
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Train())
        // With textOne set, this text replaces the train type label.
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Train("Vy-tog RE10"))
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Cancelled())
        // Walk("8") is formatted through the transport_type_walk string; a null onClick leaves the
        // badge not clickable, but the suffix icon still shows.
        TransportTypeBadge.Layout(TransportTypeBadge.Config.Walk("8", null))
        TransportTypeBadge.Layout(TransportTypeBadge.Config.ChangeOfTransport())
    }
}

/**
 * Has no state of its own; callers use the nested Config types and the companion's Layout.
 */
class TransportTypeBadge {
    /**
     * The base properties default to null so each subclass overrides only what it shows; iconResId
     * is the only value every subclass must give.
     */
    sealed class Config {
        abstract val iconResId: Int
        open val typeResId: Int? = null
        open val textOne: String? = null
        open val textTwo: String? = null
        open val suffixIconResId: Int? = null
        open val onClick: (() -> Unit)? = null

        /**
         * The transport subclasses follow one pattern: a fixed icon and type label, plus an
         * optional textOne that replaces the label when non-empty.
         */
        data class Train(override val textOne: String? = null) : Config() {
            override val iconResId get() = R.drawable.fai_deviation_train
            override val typeResId get() = R.string.transport_type_train_for_train
        }

        data class Subway(override val textOne: String? = null) : Config() {
            override val iconResId get() = R.drawable.fai_deviation_subway
            override val typeResId get() = R.string.transport_type_subway_for_train
        }

        data class Taxi(override val textOne: String? = null) : Config() {
            override val iconResId get() = R.drawable.fai_deviation_taxi
            override val typeResId get() = R.string.transport_type_taxi_for_train
        }

        data class Bus(override val textOne: String? = null) : Config() {
            override val iconResId get() = R.drawable.fai_deviation_bus
            override val typeResId get() = R.string.transport_type_bus_for_train
        }

        data class Cancelled(override val textOne: String? = null) : Config() {
            override val iconResId get() = R.drawable.fai_circle_exclamation_solid
            override val typeResId get() = R.string.transport_type_cancelled
        }

        /**
         * textOne is put into the walk string rather than shown as it is, and onClick has no
         * default, so callers must pass it, even if only as null; the suffix icon is always set.
         */
        data class Walk(
            override var textOne: String? = null,
            override val onClick: (() -> Unit)?
        ) : Config() {
            override val iconResId get() = R.drawable.fai_person_walking
            override val typeResId get() = R.string.transport_type_walk
            override val suffixIconResId get() = R.drawable.fai_arrow_up_right_from_square
        }

        /**
         * Uses Walk's icon, but with no suffix icon and no click it shows as a plain label.
         */
        data class ChangeOfTransport(override var textOne: String? = null) : Config() {
            override val iconResId get() = R.drawable.fai_person_walking
            override val typeResId get() = R.string.realtime_change_of_transport_label
        }

        /**
         * There is no typeResId, so without textOne the badge shows only the logo and textTwo;
         * textTwo has no default and must be passed.
         */
        data class Jalderex(
            override val textOne: String? = null,
            override val textTwo: String?,
        ) : Config() {
            override val iconResId get() = R.drawable.jalderex_logo_square_orange
        }
        /**
         * Holds the same data as Jalderex; only Layout's colour choices set the two apart.
         */
        data class JalderexDeviation(
            override val textOne: String? = null,
            override val textTwo: String?,
        ) : Config() {
            override val iconResId get() = R.drawable.jalderex_logo_square_orange
        }
    }

    companion object {
        @Composable
        fun Layout(
            config: Config,
            modifier: Modifier = Modifier,
        ) {
            // The font scale is read once so both the leading and suffix icons scale along with
            // the text.
            val fontScale = LocalConfiguration.current.fontScale
            val colors = localColors
            val dimensions = localDimensions

            // Only Jalderex matches here. JalderexDeviation falls through to the warning
            // background and dark grey tint, but shares Jalderex's xlarge icon and zero vertical
            // padding below.
            val isJalderex = config is Config.Jalderex

            // The checks run from top to bottom, so every type not listed, the transport types
            // included, falls to the warning background.
            val background = when {
                isJalderex -> colors.backgroundOpposite
                config is Config.Cancelled -> colors.backgroundCritical
                config is Config.Walk || config is Config.ChangeOfTransport -> colors.backgroundSecondary
                else -> colors.backgroundWarning
            }

            val colorFilter = when {
                // A null filter leaves the Jalderex logo in its own colours; the other icons are
                // tinted to the same colour as the text.
                isJalderex -> null
                config is Config.Cancelled || config is Config.Walk || config is Config.ChangeOfTransport -> ColorFilter.tint(colors.labelPrimary)
                else -> ColorFilter.tint(colors.darkGrey)
            }

            val textColor = when {
                isJalderex -> colors.labelOpposite
                config is Config.Cancelled || config is Config.Walk || config is Config.ChangeOfTransport -> colors.labelPrimary
                else -> colors.darkGrey
            }

            val image_size = when {
                isJalderex -> dimensions.xlarge
                config is Config.JalderexDeviation -> dimensions.xlarge
                else -> dimensions.large
            }

            // Jalderex variants get no vertical padding to fit their larger icon. The 33.dp
            // minimum height still keeps the badge from shrinking.
            val verticalPadding = when {
                isJalderex -> 0.dp
                config is Config.JalderexDeviation -> 0.dp
                else -> dimensions.small
            }

            // Modifier order: minimum height and rounded background first, then the optional
            // click, then padding, so the touch area and background both cover the padded badge.
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensions.small),
                verticalAlignment = Alignment.CenterVertically,
                modifier = modifier
                    .defaultMinSize(minHeight = 33.dp)
                    .background(background, localShapes.small)
                    .run {
                        // When onClick is null the chain goes on unchanged, so only configs with a
                        // callback become clickable; of the subclasses shown, only Walk can supply
                        // one.
                        config.onClick?.let {
                            clickable(onClick = it)
                        } ?: this
                    }
                    .padding(horizontal = dimensions.small, vertical = verticalPadding),
            ) {
                Image(
                    painter = painterResource(id = config.iconResId),
                    contentDescription = null,
                    modifier = Modifier.size(image_size * fontScale),
                    colorFilter = colorFilter,
                )

                // type is a var because the Walk branch swaps it for the formatted string before
                // it is drawn.
                var type: String? = config.textOne
                val lineTwo: String? = config.textTwo
                val resId: Int? = config.typeResId

                when {
                    !type.isNullOrEmpty() -> {
                        // For Walk, textOne is the format argument, e.g. Walk("8") shows the
                        // transport_type_walk string with 8 in it instead of a bare "8".
                        if (config is Config.Walk && type.isNotEmpty()) {
                            type = stringResource(id = R.string.transport_type_walk, type)
                        }

                        Text(
                            text = type,
                            style = localTypography.body4.copy(
                                color = textColor,
                            ),
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )
                    }

                    // Walk is excluded, so a Walk badge without textOne shows no label, only its
                    // icons. Jalderex variants have no typeResId and show nothing here.
                    resId != null && config !is Config.Walk -> {
                        Text(
                            text = stringResource(id = resId),
                            style = localTypography.body4.copy(
                                color = textColor,
                            ),
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )
                    }
                }

                // Only the Jalderex variants supply textTwo. It is drawn after the first label,
                // whichever branch ran.
                if (!lineTwo.isNullOrEmpty()) {
                    Text(
                        text = lineTwo,
                        style = localTypography.body4.copy(
                            color = textColor,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                }

                // Only Walk sets a suffix icon; it takes the large size scaled by fontScale and
                // the leading icon's tint, so it matches the text colour.
                config.suffixIconResId?.let {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier.size(dimensions.large * fontScale),
                        colorFilter = colorFilter,
                    )
                }
            }
        }
    }
}
