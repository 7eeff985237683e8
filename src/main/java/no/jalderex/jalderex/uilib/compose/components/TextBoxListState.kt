/*
 * Holds one list entry's title, body, state flags and click action, and turns them into the
 * colors, padding and title-over-body layout that a caller composes. Every styling method is
 * @Composable because it reads theme values, so it can only be called while composing. isDisabled
 * dims both the content and the background, while isRead only picks which background color is
 * used.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.theme.*

internal data class TextBoxListState(
    val titleText: UiText,
    val bodyText: UiText,
    val isDisabled: Boolean,
    val isRead: Boolean,
    val isPressed: Boolean,
    val onClick: () -> Unit,
) {

    @Composable
    fun contentColor(): Color {
        // Disabled content uses the primary label color at 30% opacity, and enabled content stays
        // fully opaque.
        val contentColorOpacity = if (isDisabled) 0.3f else 1.0f
        return localColors.labelPrimary.copy(alpha = contentColorOpacity)
    }

    @Composable
    fun backgroundColor(): Color {
        val alpha = if (isDisabled) 0.3f else 1.0f
        // Read entries get the secondary background and unread ones the information background, so
        // a disabled unread entry yields backgroundInformation at alpha 0.3.
        return if (isRead) {
            localColors.backgroundSecondary.copy(alpha = alpha)
        } else {
            localColors.backgroundInformation.copy(alpha = alpha)
        }
    }

    // Returns no border in every state, so the box is drawn without an outline.
    @Composable
    fun borderStroke(): BorderStroke? = null

    @Composable
    fun contentPadding(): PaddingValues =
        PaddingValues(horizontal = LocalDimensions.medium, vertical = LocalDimensions.large)

    @Composable
    fun ButtonLayout() {
        // Stacks the title above the body, separated by the small theme spacing and stretched to
        // the full available width.
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalDimensions.small),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The title is limited to one line and ends in an ellipsis; isDisabled is passed into
            // the annotated-string conversion.
            Row(verticalAlignment = Alignment.Top, content = {
                Text(
                    text = titleText.asAnnotatedString(isDisabled),
                    style = localTypography.headline4,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            })
            // The body may wrap to two lines before it is cut off with an ellipsis.
            Row(verticalAlignment = Alignment.Top, content = {
                Text(
                    text = bodyText.asAnnotatedString(isDisabled),
                    style = localTypography.body4,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            })
        }
    }
}
