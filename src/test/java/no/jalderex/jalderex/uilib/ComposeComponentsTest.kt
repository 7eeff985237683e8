/*
 * Renders one main button and four departure cards in a single composition, steps the button
 * through its states by writing one snapshot-backed string, and taps each control by its text or
 * test tag. Every onClick feeds one shared counter map keyed by tag. The closing equality check
 * therefore counts the taps that got through, and its absent keys show which controls ignored
 * theirs.
 */
package no.jalderex.jalderex.uilib

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.DepartureCard
import no.jalderex.jalderex.uilib.compose.components.DepartureCardVariant
import no.jalderex.jalderex.uilib.compose.components.DepartureDetails
import no.jalderex.jalderex.uilib.compose.components.DeviationTagData
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The main button takes clicks only when enabled (not disabled, not loading, where a big button
 * shows its progress bar instead of its text); a departure card takes clicks unless disabled or
 * NO_TRAIN, and shows its new time and deviation tag, or the no-train text. No backend is used, so
 * no Host.start(): its paused Choreographer keeps the Compose rule from ever going idle.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeComponentsTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun mainButtonStatesAndDepartureCardVariants() {
        // Snapshot state read inside setContent, so assigning it recomposes the button with new
        // isDisabled and isLoading values. Only "disabled" and "loading" set a flag; any other
        // string, "enabled" included, leaves both false.
        var state by mutableStateOf("enabled")
        val clicks = mutableMapOf<String, Int>()
        // Returns a fresh handler for each control. The first tap stores 1 under its name and each
        // later tap adds one; a control never tapped leaves no key at all.
        fun tap(name: String) = { clicks[name] = (clicks[name] ?: 0) + 1 }
        // Shared by three cards. The delay card copies it with a new departure time of 10:41,
        // which is the text checked further down.
        val details = DepartureDetails(UiText.UiString("10:30"), UiText.UiString("10:50"), trackInformation = UiText.UiString("Track 3"))
        compose.setContent {
            AppTheme {
                Column {
                    MainButton(
                        text = "Buy", variant = MainButtonVariant.PRIMARY, buttonSize = ButtonSize.BIG,
                        modifier = Modifier.testTag("main"), isDisabled = state == "disabled", isLoading = state == "loading",
                        onClick = tap("main"),
                    )
                    DepartureCard(DepartureCardVariant.STANDARD, Modifier.testTag("standard"), details, onClick = tap("standard"))
                    DepartureCard(
                        DepartureCardVariant.DELAY, Modifier.testTag("delay"), details.copy(newDepartureTime = UiText.UiString("10:41")),
                        deviationTag = DeviationTagData.Cancelled(), onClick = tap("delay"),
                    )
                    DepartureCard(DepartureCardVariant.NO_TRAIN, Modifier.testTag("none"), noTrainText = UiText.UiString("No train"), onClick = tap("none"))
                    DepartureCard(DepartureCardVariant.STANDARD, Modifier.testTag("off"), details, isDisabled = true, onClick = tap("off"))
                }
            }
        }
        // Enabled tap, found by its text: this is the single click the map should hold for "main".
        compose.onNodeWithText("Buy").performClick()
        state = "disabled"
        // Tapped by tag. While disabled, the tap must not reach onClick, so "main" stays at 1.
        compose.onNodeWithTag("main").performClick()
        state = "loading"
        // Lets the loading state recompose before the text check below.
        compose.waitForIdle()
        compose.onNodeWithText("Buy").assertDoesNotExist()
        // Loading tap, which must not count either.
        compose.onNodeWithTag("main").performClick()
        compose.onNodeWithText("10:41").assertExists()
        compose.onNodeWithText("Cancelled").assertExists()
        compose.onNodeWithText("No train").assertExists()
        listOf("standard", "delay", "none", "off").forEach { compose.onNodeWithTag(it).performClick() }
        // Trace: "main" gets 1 from the enabled tap and nothing from the disabled and loading
        // ones, and "standard" and "delay" get 1 each. "none" and "off" must be absent, so a tap
        // that reaches either of them changes the map and fails the test.
        assertEquals(mapOf("main" to 1, "standard" to 1, "delay" to 1), clicks)
    }
}
