/*
 * Builds a consent modal as a lazily composed vertical list inside AppTheme: a header row with
 * cancel, terms title and read-more, then body items and a primary accept button. The three click
 * callbacks are only forwarded to their tappable elements; the view keeps no state of its own. The
 * isVipps flag only decides whether one more item is added before the button. Two previews render
 * the view with the flag off and on, the second at two font scales.
 */
package braroZa.components.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import braroZa.components.compose.AppTheme
import braroZa.components.compose.ButtonSize
import braroZa.components.compose.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import braroZa.components.compose.LocalTypography
import braroZa.components.compose.MainButton
import braroZa.components.compose.MainButtonVariant

import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.theme.*
import braroZa.components.compose.*
import no.jalderex.jalderex.uilib.compose.views.ComposableSingletonsActiveConsentModalViewKt

/**
 * Previews the default variant with the flag off under the nb-rNO locale.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20, locale = "nb-rNO")
@Composable
fun ActiveConsentModalTextPreview() {
    ActiveConsentModalView(
        onCancelClicked = { },
        onReadMoreClicked = { },
        onAcceptClicked = { },
        isVipps = false
    )
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "Font scaling",
    name = "regular font",
    fontScale = 1f,
    locale = "nb-rNO"
)
/**
 * Doubled font scale, with no locale set, checks that the header row still fits its fixed height
 * by wrapping or ellipsizing the middle title.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "Font scaling",
    name = "fontScale 2.0",
    fontScale = 2f
)
@Composable
fun ActiveConsentModalTextVippsPreview() {
    ActiveConsentModalView(
        onCancelClicked = { },
        onReadMoreClicked = { },
        onAcceptClicked = { },
        isVipps = true
    )
}

/**
 * The expression body returns what AppTheme returns, with the list as its content; callbacks run
 * only on taps, never during composition.
 */
@Composable
fun ActiveConsentModalView(
    onCancelClicked: () -> Unit,
    onReadMoreClicked: () -> Unit,
    onAcceptClicked: () -> Unit,
    isVipps: Boolean = false
) = AppTheme {
    LazyColumn(
        modifier = Modifier.padding(horizontal = LocalDimensions.large),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item(content = ComposableSingletonsActiveConsentModalViewKt.`lambda$-1951440182`)
        item {
            // The fixed 44.dp height plus SpaceBetween pins cancel to the start and read-more to
            // the end, centred vertically.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding comes before clickable, so the tappable area excludes the end padding.
                Text(
                    text = stringResource(id = R.string.generic_cancel),
                    style = LocalTypography.headline3,
                    modifier = Modifier
                        .padding(end = LocalDimensions.xsmall)
                        .clickable { onCancelClicked() },
                    color = LocalColors.labelAccent
                )
                // With weight(1f, false), the title is measured after both action texts and gets
                // at most the leftover width without being stretched to fill it; long or scaled
                // text wraps to two lines, then ends in an ellipsis.
                Text(
                    text = stringResource(id = R.string.active_consets_terms_of_use),
                    style = LocalTypography.headline3,
                    modifier = Modifier
                        .padding(horizontal = LocalDimensions.xsmall)
                        .weight(1f, false),
                    color = LocalColors.labelPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = stringResource(id = R.string.active_consents_read_more),
                    style = LocalTypography.headline3,
                    modifier = Modifier
                        .padding(start = LocalDimensions.xsmall)
                        .clickable { onReadMoreClicked() },
                    color = LocalColors.labelAccent
                )
            }
        }
        item(content = ComposableSingletonsActiveConsentModalViewKt.`lambda$-2140199934`)
        // Vipps users get an extra bullet
        if (isVipps) {
            item(content = ComposableSingletonsActiveConsentModalViewKt.`lambda$-487936539`)
        }
        item {
            // Extra top padding of 40.dp separates the button from the body items above it.
            MainButton(
                textResId = R.string.active_consents_accept,
                variant = MainButtonVariant.PRIMARY,
                buttonSize = ButtonSize.MEDIUM,
                modifier = Modifier.padding(top = 40.dp, bottom = LocalDimensions.xlarge),
                onClick = { onAcceptClicked() }
            )
        }
    }
}
