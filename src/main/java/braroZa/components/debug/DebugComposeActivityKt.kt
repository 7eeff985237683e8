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

/**
 * Each route string here must match a route registered in debugNavGraph, or navigate throws
 * IllegalArgumentException.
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

@Composable
internal fun DebugCompose(
    model: DebugViewModel = viewModel(),
    navController: NavHostController = rememberNavController(),
    onVibrationButtonClicked: (AppVibrationType) -> Unit
) {
    // The safe-drawing insets are applied here, so content keeps clear of system bars and cutouts.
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
    // startDestination must be one of the routes registered in debugNavGraph, or the host fails
    // when first composed.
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
 * The route keys here are the only list of valid destinations; adding a screen needs both an entry
 * here and a matching navigate call.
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
    // Only this screen needs the activity callback, since vibration goes through the activity.
    composable("Vibrations") { DebugVibrationsScreen(onVibrationButtonClicked) }
}

@Composable
private fun startContent(navController: NavHostController) {
    DemoComposeStartScreen(
        onDemoMainButtonScreenClicked = { navController.navigateToMainButton() },
        onDemoFocusButtonScreenClicked = { navController.navigateToFocusButton() },
        onDemoCardButtonScreenClicked = { navController.navigateToCardButton() },
        onDemoSelectionButtonScreenClicked = { navController.navigateToSelectionButton() },
        onDemoStationPickerRowScreenClicked = { navController.navigateToStationPickerRow() },
        onDemoTextBoxListScreenClicked = { navController.navigateToTextBoxList() },
        onDemoDepartureCardScreenClicked = { navigateToDepartureCard(navController) },
        onDemoDepartureDetailsScreenClicked = { navigateToDepartureDetails(navController) },
        onDemoTimeSelectionButtonScreenClicked = { navigateToTimeSelection(navController) },
        onDemoSearchButtonScreenClicked = { navigateToSearch(navController) },
        onDemoVibrationsScreenClicked = { navController.navigateToVibrations() }
    )
}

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

fun navigateToSearch(navController: NavHostController) {
    navController.navigate("SearchButton")
}
