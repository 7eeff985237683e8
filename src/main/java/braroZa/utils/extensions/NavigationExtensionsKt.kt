package braroZa.utils.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates only if the action is available from the current destination
 * in the nav graph.
 */
internal fun NavController.safeNavigate(direction: NavDirections) {
    // A null destination or unknown action skips navigation silently.
    currentDestination?.getAction(direction.actionId)?.run { navigate(direction) }
}
