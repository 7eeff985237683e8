/*
 * Builds a debug hub in Compose that opens the UI library's demo screens and a vibrations screen.
 * DebugCompose wraps a Scaffold around a NavHost that starts at "Start". The start screen's
 * callbacks call small helpers that navigate by route string, and those strings must match the
 * routes registered in debugNavGraph. One NavHostController is shared by the host and every
 * helper. The vibration callback is passed from the caller through DebugCompose, DebugNavHost and
 * debugNavGraph to the vibrations screen.
 */
package braroZa.components.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import braroZa.utils.delegates.AppVibrationType
import braroZa.viewmodels.DebugViewModel
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.views.demo.DemoComposeStartScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoCardButtonScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoDepartureCardScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoDepartureDetailsScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoFocusButtonScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoMainButtonScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoSearchButtonScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoSelectionButtonScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoStationPickerRowScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoTextBoxListScreen
import no.jalderex.jalderex.uilib.compose.views.demo.DemoTimeSelectionButtonScreen
import no.jalderex.jalderex.uilib.compose.views.demo.screen1PreviewDataList
import no.jalderex.jalderex.uilib.compose.views.demo.screen2PreviewDataList
import no.jalderex.jalderex.uilib.compose.views.demo.screen3PreviewDataList
import no.jalderex.jalderex.uilib.compose.views.demo.screen4PreviewDataList
import no.jalderex.jalderex.uilib.compose.views.demo.screen5PreviewDataList

/**
 * The route passed here must equal a name registered in debugNavGraph, or navigate fails when the
 * button is tapped.
 */
internal fun navigateToDepartureCard(navController: NavHostController) {
    navController.navigate("DepartureCard")
}

internal fun navigateToDepartureDetails(navController: NavHostController) {
    navController.navigate("DepartureDetails")
}

internal fun navigateToTimeSelection(navController: NavHostController) {
    navController.navigate("TimeSelectionButton")
}

/**
 * With the defaults, the caller only has to pass the vibration callback. The nav controller is
 * remembered across recompositions, and the view model comes from the current ViewModelStoreOwner.
 */
@Composable
internal fun DebugCompose(
    model: DebugViewModel = viewModel(),
    navController: NavHostController = rememberNavController(),
    onVibrationButtonClicked: (AppVibrationType) -> Unit
) {
    // Padding by the safe-drawing insets keeps content clear of system bars and cutouts. The
    // Scaffold's own innerPadding is then applied to the NavHost.
    Scaffold(
        modifier = Modifier.windowInsetsPadding(
            WindowInsets.safeDrawing
        ),
    ) { innerPadding: PaddingValues ->
        DebugNavHost(navController, onVibrationButtonClicked, innerPadding)
    }
}

@Composable
private fun DebugNavHost(
    navController: NavHostController,
    onVibrationButtonClicked: (AppVibrationType) -> Unit,
    innerPadding: PaddingValues
) {
    // The background is set before the padding, so the primary colour fills the whole area,
    // including the padded edges. Only the destinations are inset.
    NavHost(
        navController = navController,
        startDestination = "Start",
        modifier = Modifier
            .background(localColors.backgroundPrimary)
            .fillMaxSize()
            .padding(innerPadding)
    ) {
        debugNavGraph(navController, onVibrationButtonClicked)
    }
}

/**
 * Each composable call registers one route. The "Start" route must be among them, because the
 * NavHost uses it as startDestination.
 */
internal fun NavGraphBuilder.debugNavGraph(
    navController: NavHostController,
    onVibrationButtonClicked: (AppVibrationType) -> Unit
) {
    composable("Start") { startContent(navController) }
    composable("MainButton") { demoMainButtonContent() }
    composable("FocusButton") { demoFocusButtonContent() }
    composable("CardButton") { demoCardButtonContent() }
    composable("SelectionButton") { demoSelectionButtonContent() }
    composable("StationPickerRow") { demoStationPickerRowContent() }
    composable("TextBoxList") { demoTextBoxListContent() }
    composable("DepartureCard") { demoDepartureCardContent() }
    composable("DepartureDetails") { demoDepartureDetailsContent() }
    composable("TimeSelectionButton") { demoTimeSelectionButtonScreen() }
    composable("SearchButton") { demoSearchButtonContent() }
    // This is the only destination that gets the vibration callback. Each tap forwards its
    // AppVibrationType to the caller, which in the activity makes the device vibrate.
    composable("Vibrations") { DebugVibrationsScreen(onVibrationButtonClicked) }
}

@Composable
private fun startContent(navController: NavHostController) {
    // Each callback pushes one route onto the back stack, so pressing back from a demo returns
    // here. Some callbacks use the private extensions and some use the top-level helpers, but all
    // end in navigate.
    DemoComposeStartScreen(
        onMainButtonClicked = { navController.navigateToMainButton() },
        onFocusButtonClicked = { navController.navigateToFocusButton() },
        onCardButtonClicked = { navController.navigateToCardButton() },
        onSelectionButtonClicked = { navController.navigateToSelectionButton() },
        onStationPickerRowClicked = { navController.navigateToStationPickerRow() },
        onTextBoxListClicked = { navController.navigateToTextBoxList() },
        onDepartureCardClicked = { navigateToDepartureCard(navController) },
        onDepartureDetailsClicked = { navigateToDepartureDetails(navController) },
        onTimeSelectionClicked = { navigateToTimeSelection(navController) },
        onSearchButtonClicked = { navigateToSearch(navController) },
        onVibrationsButtonClicked = { navController.navigateToVibrations() }
    )
}

/**
 * These private extensions are only called from startContent's callbacks.
 */
private fun NavHostController.navigateToMainButton() {
    navigate("MainButton")
}

private fun NavHostController.navigateToFocusButton() {
    navigate("FocusButton")
}

private fun NavHostController.navigateToVibrations() {
    navigate("Vibrations")
}

private fun NavHostController.navigateToCardButton() {
    navigate("CardButton")
}

private fun NavHostController.navigateToSelectionButton() {
    navigate("SelectionButton")
}

private fun NavHostController.navigateToStationPickerRow() {
    navigate("StationPickerRow")
}

private fun NavHostController.navigateToTextBoxList() {
    navigate("TextBoxList")
}

/**
 * Unlike the private extensions, this helper is public, so code outside this file can also open
 * the search demo.
 */
fun navigateToSearch(navController: NavHostController) {
    navController.navigate("SearchButton")
}

// Each demo route shows the matching demo screen of the design system; the details screen gets the
// preview lists of all five example journeys in order.
@Composable
private fun demoMainButtonContent() = DemoMainButtonScreen()

@Composable
private fun demoFocusButtonContent() = DemoFocusButtonScreen()

@Composable
private fun demoCardButtonContent() = DemoCardButtonScreen()

@Composable
private fun demoSelectionButtonContent() = DemoSelectionButtonScreen()

@Composable
private fun demoStationPickerRowContent() = DemoStationPickerRowScreen()

@Composable
private fun demoTextBoxListContent() = DemoTextBoxListScreen()

@Composable
private fun demoDepartureCardContent() = DemoDepartureCardScreen()

/**
 * The lists are joined with plus, which builds a new list in screen order. For example, if each
 * source returned 3 items, the screen would get 15, starting with screen1's items and ending with
 * screen5's.
 */
@Composable
private fun demoDepartureDetailsContent() = DemoDepartureDetailsScreen(
    screen1PreviewDataList() + screen2PreviewDataList() + screen3PreviewDataList() +
        screen4PreviewDataList() + screen5PreviewDataList()
)

@Composable
private fun demoTimeSelectionButtonScreen() = DemoTimeSelectionButtonScreen()

@Composable
private fun demoSearchButtonContent() = DemoSearchButtonScreen()
