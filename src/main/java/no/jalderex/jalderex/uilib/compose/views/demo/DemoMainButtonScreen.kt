/*
 * Builds a demo screen that renders every MainButton variant at the BIG, MEDIUM and SMALL sizes in
 * one scrolling list. DemoMainButtonScreen creates one remembered loading flag per variant and
 * passes it, with the lifecycle owner, into each ButtonsItem. ButtonsItem draws a clickable button
 * bound to that flag and a disabled twin below it. A click calls flashStateForDelay, which turns
 * the flag on and launches a coroutine that turns it off, so every button sharing the flag
 * recomposes into and out of its loading look together.
 */
package no.jalderex.jalderex.uilib.compose.views.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.extensions.capitalize
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun DemoMainButtonScreen() {
    // Each flag is shared by all three sizes of one variant, so tapping the BIG primary button
    // also shows the MEDIUM and SMALL primary buttons as loading; remember keeps the flags across
    // recompositions but not after the screen leaves composition.
    val loadingStateA = remember { mutableStateOf(false) }
    val loadingStateB = remember { mutableStateOf(false) }
    // Used only by the three TERTIARY rows inside the elevated panel further down.
    val loadingStateWhite = remember { mutableStateOf(false) }
    val loadingStateC = remember { mutableStateOf(false) }
    // Read here in composable scope and handed down, because flashStateForDelay runs from a click
    // callback where composition locals cannot be read.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Fills the screen with the primary background; the horizontal padding applies inside that
    // background, so the colour still reaches the screen edges.
    val modifier = Modifier
        .fillMaxSize()
        .background(color = LocalColors.backgroundPrimary)
        .padding(horizontal = 16.dp)
    // Each item block below is a separate lazy item, so rows are composed only as they scroll into
    // view.
    LazyColumn(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            headline1(
                text = "Main button Primary - Big",
            )
        }
        item {
            ButtonsItem(
                MainButtonVariant.PRIMARY,
                ButtonSize.BIG,
                loadingStateA,
                lifecycleOwner
            )
        }
        item {
            ButtonsItem(
                MainButtonVariant.SECONDARY,
                ButtonSize.BIG,
                loadingStateB,
                lifecycleOwner
            )
        }
        item {
            ButtonsItem(
                MainButtonVariant.CRITICAL,
                ButtonSize.BIG,
                loadingStateC,
                lifecycleOwner
            )
        }

        item {
            headline1(
                text = "Main button Primary - Medium",
            )
        }
        item {
            ButtonsItem(
                MainButtonVariant.PRIMARY,
                ButtonSize.MEDIUM,
                loadingStateA,
                lifecycleOwner
            )
        }
        item {
            ButtonsItem(
                MainButtonVariant.SECONDARY,
                ButtonSize.MEDIUM,
                loadingStateB,
                lifecycleOwner
            )
        }
        item {
            ButtonsItem(
                MainButtonVariant.CRITICAL,
                ButtonSize.MEDIUM,
                loadingStateC,
                lifecycleOwner
            )
        }

        item {
            headline1(
                text = "Main button Primary - Small",
            )
        }
        item {
            ButtonsItem(
                MainButtonVariant.PRIMARY,
                ButtonSize.SMALL,
                loadingStateA,
                lifecycleOwner
            )
        }
        item {
            ButtonsItem(
                MainButtonVariant.SECONDARY,
                ButtonSize.SMALL,
                loadingStateB,
                lifecycleOwner
            )
        }
        item {
            ButtonsItem(
                MainButtonVariant.CRITICAL,
                ButtonSize.SMALL,
                loadingStateC,
                lifecycleOwner
            )
        }

        // The three tertiary rows sit in one item so they share one backdrop instead of the
        // primary background.
        item {
            // Modifier order matters: the first padding leaves a 16dp vertical gap outside the
            // elevated background, and the second pads the content inside it.
            val modifierCol = Modifier
                .padding(vertical = 16.dp)
                .background(color = LocalColors.backgroundElevated)
                .padding(16.dp)
            Column(
                modifier = modifierCol,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                headline1("Main button Tertiary - Big")
                // Passing text overrides both the variant-derived label and the "Disabled" label,
                // so both buttons in each tertiary row show the same text.
                ButtonsItem(
                    MainButtonVariant.TERTIARY,
                    ButtonSize.BIG,
                    loadingStateWhite,
                    lifecycleOwner,
                    text = "Text"
                )
                headline1("Main button Tertiary - Medium")
                ButtonsItem(
                    MainButtonVariant.TERTIARY,
                    ButtonSize.MEDIUM,
                    loadingStateWhite,
                    lifecycleOwner,
                    text = "Text tertiary"
                )
                headline1("Main button Tertiary - Small")
                ButtonsItem(
                    MainButtonVariant.TERTIARY,
                    ButtonSize.SMALL,
                    loadingStateWhite,
                    lifecycleOwner,
                    text = "Text tertiary"
                )
            }
        }
    }
}

@Preview
@Composable
fun DemoMainButtonScreenPreview() {
    // Wraps the full screen so the whole list renders in the IDE preview.
    DemoMainButtonScreen()
}

/**
 * Section title whose top padding of LocalDimensions.xlarge separates it from the disabled button
 * above, which already has an xlarge bottom padding.
 */
@Composable
fun headline1(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = LocalDimensions.xlarge),
        style = LocalTypography.headline1.copy(
            color = LocalColors.labelPrimary
        )
    )
}

/**
 * Draws one demo row: an active button wired to the shared loading flag, followed by a disabled
 * button of the same variant and size.
 */
@Composable
fun ButtonsItem(
    variant: MainButtonVariant,
    buttonSize: ButtonSize,
    loadingState: MutableState<Boolean>,
    lifecycleOwner: LifecycleOwner,
    text: String? = null
) {

    val modifierFirstButton = Modifier
        .padding(top = LocalDimensions.medium)
    // Without explicit text, the enum name becomes the label: PRIMARY is lowercased to "primary"
    // and then passed through the capitalize extension.
    val buttonTextFirst = text ?: variant.name.lowercase().capitalize()
    // isLoading reads loadingState.value during composition, so this button recomposes whenever
    // any button sharing the flag flips it.
    MainButton(
        text = buttonTextFirst,
        variant = variant,
        buttonSize = buttonSize,
        modifier = modifierFirstButton,
        iconRes = R.drawable.fai_plus,
        isLoading = loadingState.value,
        onClick = {
            flashStateForDelay(
                loadingState,
                lifecycleOwner
            )
        }
    )

    val modifierSecondButton = Modifier
        .padding(top = LocalDimensions.large, bottom = LocalDimensions.xlarge)
    // The second button is labelled "Disabled" only when no text was passed.
    val buttonTextSecond = text ?: "Disabled"
    // isLoading is not passed here and onClick does nothing, so this button only shows the
    // disabled styling and never reacts to the shared flag.
    MainButton(
        text = buttonTextSecond,
        variant = variant,
        buttonSize = buttonSize,
        modifier = modifierSecondButton,
        iconRes = R.drawable.fai_plus,
        isDisabled = true,
        onClick = {}
    )
}

// Sets the state to true and resets it to false after three seconds.
fun flashStateForDelay(stateToSet: MutableState<Boolean>, lifecycleOwner: LifecycleOwner) {
    stateToSet.value = true
    // The coroutine is tied to the lifecycle scope, so it is cancelled when that lifecycle is
    // destroyed. Each click launches its own coroutine: if clicks come at 0s and 2s, the first
    // coroutine clears the flag at 3s, and the second clears it again at 5s.
    lifecycleOwner.lifecycleScope.launch {
        delay(3000)
        stateToSet.value = false
    }
}
