/*
 * Holds one cached composable lambda per debug demo screen, each typed as a navigation
 * destination's content: it takes an AnimatedContentScope and a NavBackStackEntry, plus the
 * Composer and an Int of change flags. Each lambda is built once, when the object is initialised,
 * through composableLambdaInstance with its own integer key and tracked set to false. Each one
 * ignores both the scope and the back-stack entry, so the screen it shows never depends on route
 * arguments. Nine of the ten lambdas call a demo screen with no input, and the departure-details
 * one first builds its data from five preview lists.
 */
package braroZa.components.debug

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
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
 * The fields are internal, so only this module can reach them, and reading a field returns the
 * same lambda instance every time instead of creating a new one.
 */
internal object `ComposableSingletons$DebugComposeActivityKt` {
  /**
   * The cast turns the ComposableLambda returned by composableLambdaInstance into a plain
   * Function4; it works because that runtime type implements the function interfaces for its
   * arity, and the Compose runtime supplies the Composer and Int when the lambda is invoked.
   */
  internal val `lambda$612820208`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(
      612820208, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        DemoMainButtonScreen()
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  /**
   * Same pattern as the one above; only the key and the screen called differ.
   */
  internal val `lambda$1784028879`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(
      1784028879, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        DemoFocusButtonScreen()
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  internal val `lambda$_1339729746`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(
      -1339729746, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        DemoCardButtonScreen()
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  internal val `lambda$_168521075`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(
      -168521075, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        DemoSelectionButtonScreen()
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  /**
   * The station-picker row demo is shown with no arguments, so any data it displays comes from
   * inside DemoStationPickerRowScreen itself.
   */
  internal val `lambda$1002687596`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(
      1002687596, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        DemoStationPickerRowScreen()
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  internal val `lambda$_2121071029`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(
      -2121071029, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        DemoTextBoxListScreen()
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  internal val `lambda$_949862358`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(
      -949862358, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        DemoDepartureCardScreen()
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  /**
   * Unlike the other lambdas, this destination passes data: the + operator joins the five preview
   * lists into one new list, screen1 first and screen5 last, so five lists of 3 items each would
   * give 15 items in that order.
   */
  internal val `lambda$221346313`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(221346313, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        val tmpWithUpdatedNotes =
            screen1PreviewDataList() + screen2PreviewDataList() + screen3PreviewDataList() +
            screen4PreviewDataList() + screen5PreviewDataList()
        // The joined list is the only argument; because it is built inside the lambda without
        // remember, all five builders run again each time this content recomposes.
        DemoDepartureDetailsScreen(tmpWithUpdatedNotes)
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  /**
   * This lambda, like the search one below, follows the no-argument pattern, so the order of
   * fields here has no effect on what is drawn.
   */
  internal val `lambda$1392554984`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(
      1392554984, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        DemoTimeSelectionButtonScreen()
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>

  internal val `lambda$606441084`: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
      composableLambdaInstance(
      606441084, false,
      @Composable { _: AnimatedContentScope, _: NavBackStackEntry ->
        DemoSearchButtonScreen()
      }) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>
}
