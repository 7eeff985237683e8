/*
 * Describes one departure card and draws it with Jetpack Compose, reading colours, sizes, shapes
 * and text styles from the theme's composition locals. The `variant` field picks one of two
 * layouts: a centred no-train message, or a block of departure details. Optional fields that are
 * null simply leave their element out. `isDisabled` affects the whole card: it fades the
 * background, is passed to every time and track label, and hides the trailing arrow. All three
 * functions are composables, so they must be called from within a composition.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localShapes
import no.jalderex.jalderex.uilib.compose.theme.localTypography

/**
 * Immutable snapshot of one card. `chevronImage` is read only when `animateChevron` is true.
 * `details` is read only when `variant` is not `NO_TRAIN`, and `noTrainText` only when it is.
 */
data class DepartureCardState(
    val variant: DepartureCardVariant,
    val details: DepartureDetails?,
    val deviation: DeviationTagData?,
    val noTrainText: UiText?,
    val animateChevron: Boolean,
    val chevronImage: Int,
    val isDisabled: Boolean,
) {

    /**
     * Keeps the elevated background colour but changes its alpha. A disabled card gets 0.3 and an
     * enabled one gets 1, so a disabled card lets 70% of whatever is behind it show through.
     */
    @Composable
    fun backgroundColor(): Color {
        return localColors.backgroundElevated.copy(
            alpha = if (isDisabled) 0.3f else 1f
        )
    }


    /**
     * Zero on both axes. The visible insets of the card come from the inner Column padding in
     * ButtonLayout instead.
     */
    @Composable
    fun contentPadding(): PaddingValues {
        return PaddingValues(0.dp, 0.dp)
    }

    @Composable
    fun ButtonLayout() {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The 96 dp minimum height keeps the card from collapsing when it has nothing else to
            // draw. That happens with a no-train card whose text is null, or with a details card
            // whose `details` is null. Box children are drawn in order, so anything declared later
            // draws over the deviation tag.
            Box(
                modifier = Modifier.defaultMinSize(minHeight = 96.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The tag sits at the top-start corner of the Box and is not part of the Column.
                // The Column's top padding below is what keeps the times from overlapping it.
                deviation?.also { DeviationTag(it) }
                when (variant) {
                    DepartureCardVariant.NO_TRAIN -> {
                        // If the variant is `NO_TRAIN` but `noTrainText` is null, the card shows
                        // only the deviation tag, if there is one. The text is limited to a single
                        // line and ends in an ellipsis when too long.
                        noTrainText?.also {
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.Center),
                                text = it.asAnnotatedString(),
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = localTypography.body1
                            )

                        }
                    }
                    else -> {
                        // This branch covers every variant other than `NO_TRAIN`. When `details`
                        // is null it draws nothing except the deviation tag.
                        details?.also {
                            val fontScale = LocalConfiguration.current.fontScale
                            // Extra top space for the deviation tag, scaled with the font size
                            val topPadding: Dp = if (deviation == null) {
                                20.dp
                            } else {
                                // At font scale 1.0 the top padding is 16 + 12 = 28 dp. At 1.5 it
                                // is 16 + 18 = 34 dp. With no tag it is a fixed 20 dp whatever the
                                // font scale.
                                16.dp + 12.dp * fontScale
                            }
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = localDimensions.large,
                                        top = topPadding,
                                        end = localDimensions.large,
                                    ),
                                verticalArrangement = Arrangement.spacedBy(
                                    space = localDimensions.small,
                                    alignment = Alignment.Top
                                ),
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The order from left to right is departure time, optional new
                                // departure time, chevron, optional arrival time, optional new
                                // arrival time. Consecutive items are separated by the theme's
                                // large spacing.
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(
                                        space = localDimensions.large,
                                        alignment = Alignment.Start
                                    ),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Every time and track label goes through `getAnnotatedString`
                                    // with the same `isDisabled` flag that fades the background.
                                    // This keeps the labels consistent with the disabled state of
                                    // the card.
                                    Text(
                                        text = getAnnotatedString(
                                            text = it.departureTime,
                                            isDisabled = isDisabled
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = localTypography.body1,
                                    )
                                    // Inside this lambda, `it` is the new departure time string
                                    // and no longer the details object. Any new code here that
                                    // needs other `details` fields must name that object
                                    // explicitly.
                                    it.newDepartureTime?.also {
                                        Text(
                                            text = getAnnotatedString(
                                                text = it,
                                                isDisabled = isDisabled
                                            ),
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                            style = localTypography.body1,
                                        )
                                    }
                                    when {
                                        // `chevronImage` is passed as the index to
                                        // `ChevronAnimation.ImageForIndex`. Outside this branch
                                        // its value has no effect on the card.
                                        animateChevron -> {
                                            ChevronAnimation.ImageForIndex(chevronImage)
                                        }
                                        else -> {
                                            // The static chevron is decorative, since its content
                                            // description is null. It is always tinted
                                            // `labelDisabled`, whether or not the card is
                                            // disabled.
                                            Icon(
                                                painter = painterResource(id = R.drawable.fai_chevron_right),
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .size(localDimensions.xlarge),
                                                tint = localColors.labelDisabled
                                            )
                                        }
                                    }
                                    // The arrival fields are declared after the chevron, so the
                                    // chevron always separates departure times from arrival times,
                                    // even when the arrival values are null.
                                    it.arrivalTime?.also {
                                        Text(
                                            text = getAnnotatedString(
                                                text = it,
                                                isDisabled = isDisabled
                                            ),
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                            style = localTypography.body1,
                                        )
                                    }
                                    it.newArrivalTime?.also {
                                        Text(
                                            text = getAnnotatedString(
                                                text = it,
                                                isDisabled = isDisabled
                                            ),
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                            style = localTypography.body1,
                                        )
                                    }
                                }
                                // Modifier order matters here. The bottom padding comes before
                                // `background`, so it acts as space outside the coloured shape.
                                // The 8/4 dp padding comes after `background`, so it insets the
                                // track text inside the shape. Swapping the two changes the size
                                // of the pill.
                                Row(
                                    modifier = Modifier
                                        .padding(bottom = localDimensions.medium)
                                        .background(
                                            color = localColors.backgroundSecondary,
                                            shape = localShapes.small
                                        )
                                        .padding(
                                            start = 8.dp,
                                            top = 4.dp,
                                            end = 8.dp,
                                            bottom = 4.dp
                                        ),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = getAnnotatedString(
                                            text = it.trackInformation,
                                            isDisabled = isDisabled
                                        ),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = localTypography.body4,
                                    )
                                }
                            }
                            // Only enabled cards show the arrow. It is the last child of the Box,
                            // so it draws above the Column at the centre-end position. Its large
                            // padding keeps it away from the edge of the card.
                            if (!isDisabled) {
                                Icon(
                                    painter = painterResource(id = R.drawable.fai_circle_arrow_right),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(
                                            localDimensions.large
                                        )
                                        .size(localDimensions.xlarge)
                                        .align(Alignment.CenterEnd),
                                    tint = localColors.labelSecondary
                                )
                            }
                        }
                    }
                }
            }

        }
    }

}
