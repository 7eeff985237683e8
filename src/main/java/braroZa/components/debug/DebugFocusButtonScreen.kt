/*
 * A debug screen that lays out the focus button in its DEFAULT and ACCENT variants, each with
 * solid off and on, and shows a short snackbar when a button is pressed. DebugFocusButtonScreen
 * builds one row per variant, and each row holds two FocusButtonPair columns. Each pair reads the
 * hosting Android View during composition and hands it to its click handlers, which both end in
 * the showSnackbar extension on that view.
 */
package braroZa.components.debug

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.android.material.snackbar.Snackbar
import braroZa.components.compose.FocusButton
import braroZa.components.compose.FocusButtonVariant
import braroZa.components.compose.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import braroZa.components.compose.LocalTypography
import braroZa.utils.extensions.capitalize
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.theme.*
import braroZa.components.compose.*

@Composable
fun DebugFocusButtonScreen() {
    // The same drawable id goes to every FocusButtonPair and from there to both of its buttons.
    val smallIcon = R.drawable.fai_plus
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.backgroundPrimary)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Headline1("Focus buttons")

        // Default Button
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            FocusButtonPair(
                variant = FocusButtonVariant.DEFAULT,
                solid = false,
                smallIcon = smallIcon
            )

            // Horizontal gap of LocalDimensions.large between the solid-off pair and the solid-on
            // pair.
            Spacer(Modifier.width(width = LocalDimensions.large))

            FocusButtonPair(
                variant = FocusButtonVariant.DEFAULT,
                solid = true,
                smallIcon = smallIcon
            )
        }

        // Accent Button
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            FocusButtonPair(
                variant = FocusButtonVariant.ACCENT,
                solid = false,
                smallIcon = smallIcon
            )

            Spacer(Modifier.width(width = LocalDimensions.large))

            FocusButtonPair(
                variant = FocusButtonVariant.ACCENT,
                solid = true,
                smallIcon = smallIcon
            )
        }

        // Trailing space of LocalDimensions.xxxxlarge after the last row.
        Spacer(Modifier.height(height = LocalDimensions.xxxxlarge))
    }
}

/**
 * Lets the IDE tooling render the whole screen without running the app.
 */
@Preview
@Composable
fun DebugFocusButtonScreenPreview() {
    DebugFocusButtonScreen()
}

@Composable
fun FocusButtonPair(
    variant: FocusButtonVariant,
    solid: Boolean,
    smallIcon: Int? = null,
) {
    // The view is read here because onClick lambdas run outside composition and cannot read
    // LocalView themselves. It becomes the anchor that Snackbar.make searches upward from.
    val view = LocalView.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Headline4("Solid = ${if (solid) "on" else "off"}")
        Column(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .background(LocalColors.backgroundElevated)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label is the enum constant name, lowercased and then passed through the project
            // capitalize extension.
            FocusButton(
                text = variant.name.lowercase().capitalize(),
                variant = variant,
                isSolid = solid,
                iconRes = smallIcon,
                onClick = { onEnabledButtonClick(view) }
            )
            // Uses the same variant, solid flag and icon as the enabled button above, with top
            // padding to separate the two. Its handler shows the same snackbar whenever
            // FocusButton invokes onClick.
            FocusButton(
                text = "Disabled",
                variant = variant,
                isSolid = solid,
                modifier = Modifier.padding(top = LocalDimensions.large),
                isDisabled = true,
                iconRes = smallIcon,
                onClick = { onDisabledButtonClick(view) }
            )

        }
    }
}

/**
 * Both click handlers currently do the same thing, so the two buttons cannot be told apart by
 * their feedback.
 */
private fun onEnabledButtonClick(view: View) {
    view.showSnackbar()
}

private fun onDisabledButtonClick(view: View) {
    view.showSnackbar()
}

@Composable
private fun Headline1(text: String) {
    // The headline style is copied with labelPrimary so the text colour follows the theme colours
    // rather than the style's own colour.
    val style = LocalTypography.headline1.copy(color = LocalColors.labelPrimary)
    Text(
        text = text,
        modifier = Modifier.padding(top = LocalDimensions.xlarge),
        style = style
    )
}

@Composable
private fun Headline4(text: String) {
    val style = LocalTypography.headline4.copy(color = LocalColors.labelPrimary)
    Text(
        text = text,
        modifier = Modifier.padding(top = LocalDimensions.xlarge),
        style = style
    )
}

private fun View.showSnackbar() {
    // 1000 is passed as a custom duration in milliseconds instead of one of Snackbar's LENGTH
    // constants.
    Snackbar.make(this, "Button pressed", 1000).show()
}
