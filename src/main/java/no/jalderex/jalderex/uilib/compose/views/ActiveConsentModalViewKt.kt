/*
 * Builds a consent modal as a scrolling column with these items in order: a fixed leading item, a
 * header whose end text fires onCancelClicked, a fixed body item, an optional item when
 * showVippsRow is true, an accept button and a read-terms button. The view wraps itself in
 * AppTheme, so localColors and localDimensions come from that theme rather than from the caller's.
 * It holds no state, and every action goes straight to the caller's callbacks.
 */
package no.jalderex.jalderex.uilib.compose.views

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.components.ViewHeader
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions

/**
 * Preview with the optional row hidden and the nb-rNO locale, so the string resources render from
 * that locale's values.
 */
@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    locale = "nb-rNO",
)
fun ActiveConsentModalTextPreview() {
    ActiveConsentModalView(
        onCancelClicked = {},
        onReadMoreClicked = {},
        onAcceptClicked = {},
        showVippsRow = false
    )
}

/**
 * Two previews of the same view with the optional row shown, at font scale 1 and 2, grouped to
 * check that the layout still holds when text doubles in size. The second preview sets no locale,
 * so it renders the default resources.
 */
@Composable
@Preview(
    name = "regular font",
    showBackground = true,
    backgroundColor = 0xFF121B20,
    locale = "nb-rNO",
    group = "Font scaling",
    fontScale = 1f,
)
@Preview(
    name = "fontScale 2.0",
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "Font scaling",
    fontScale = 2f,
)
fun ActiveConsentModalTextVippsPreview() {
    ActiveConsentModalView(
        onCancelClicked = {},
        onReadMoreClicked = {},
        onAcceptClicked = {},
        showVippsRow = true
    )
}

@Composable
fun ActiveConsentModalView(
    onCancelClicked: () -> Unit,
    onReadMoreClicked: () -> Unit,
    onAcceptClicked: () -> Unit,
    showVippsRow: Boolean = false,
) {
    AppTheme {
        // LazyColumn keeps the content scrollable when large font scales push it past the
        // available height.
        LazyColumn(
            modifier = Modifier.padding(horizontal = localDimensions.large),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item(content = ComposableSingletonsActiveConsentModalViewKt.`lambda$-1951440182`)
            item {
                ViewHeader(
                    titleText = UiText.UiAnnotatedString(
                        stringResource(R.string.active_consets_terms_of_use),
                        color = localColors.labelPrimary
                    ),
                    endText = UiText.UiAnnotatedString(
                        stringResource(R.string.generic_cancel),
                        color = localColors.labelAccent
                    ),
                    onEndIconClick = { onCancelClicked() }
                )
            }
            item(content = ComposableSingletonsActiveConsentModalViewKt.`lambda$-2140199934`)
            // The condition is checked while the list content is built, so showVippsRow makes the
            // list five items long when false and six when true.
            if (showVippsRow) {
                item(content = ComposableSingletonsActiveConsentModalViewKt.`lambda$-487936539`)
            }
            item {
                // The 40 dp top padding separates the accept button from the content above it. The
                // read-terms button below adds 45 dp beneath itself as the column's final spacing.
                MainButton(
                    modifier = Modifier.padding(top = 40.dp, bottom = localDimensions.xlarge),
                    textRes = R.string.active_consents_accept,
                    variant = MainButtonVariant.PRIMARY,
                    buttonSize = ButtonSize.MEDIUM,
                    onClick = { onAcceptClicked() }
                )
            }
            item {
                MainButton(
                    modifier = Modifier.padding(bottom = 45.dp),
                    textRes = R.string.active_consents_read_terms,
                    variant = MainButtonVariant.SECONDARY,
                    buttonSize = ButtonSize.MEDIUM,
                    onClick = { onReadMoreClicked() }
                )
            }
        }
    }
}
