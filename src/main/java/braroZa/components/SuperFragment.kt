package braroZa.components

import android.content.Context
import android.content.Intent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import braroZa.common.OnBackEventHandlerImpl
import timber.log.Timber

/**
 * Fragment side of [braroZa.common.SuperActivity]: back handling, TalkBack check, keyboard and
 * activity-result helpers shared by the app's fragments.
 */
abstract class SuperFragment : Fragment() {

    private val backEventHandler = OnBackEventHandlerImpl()

    /**
     * The callback follows this fragment's start, stop and destroy events.
     */
    fun registerOnBackEventHandler(callback: () -> Unit) {
        backEventHandler.register(this, requireActivity(), callback)
    }

    /**
     * Returning true means the fragment handled the back press itself.
     */
    open fun overrideBackPressed(): Boolean = false

    open fun onVisible() {}

    fun isAccessibilityTalkBackEnabled(): Boolean {
        // Any failure while reading the accessibility service reports false.
        return try {
            val am = context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            am != null && am.isEnabled && am.isTouchExplorationEnabled
        } catch (e: Exception) {
            false
        }
    }

    fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val token = (activity?.currentFocus ?: view)?.windowToken ?: return
        imm.hideSoftInputFromWindow(token, 0)
    }

    fun showKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val target = activity?.currentFocus ?: view ?: return
        imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Must be called while the fragment is constructed (property initialiser), as
     * registerForActivityResult requires.
     */
    fun activityResultLauncher(callback: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { callback(it) }

    /**
     * Launches only when there is an input, e.g. an intent builder that had no context gives null
     * and nothing is launched.
     */
    fun <I : Any> launchSafe(launcher: ActivityResultLauncher<I>, input: I?, options: ActivityOptionsCompat? = null) {
        if (input == null) {
            Timber.w("launchSafe: no input, nothing launched")
            return
        }
        launcher.launch(input, options)
    }
}
