/*
 * Base activity that shares language handling, back handling and restart across the app's screens.
 * On each resume it picks Norwegian Bokmål or English from the device locale and moves the
 * messaging topic subscription to match. It then stores that choice. When a stored language
 * differs from the new one, it restarts the activity after a short delay. It also holds one
 * back-event handler per activity and offers a TalkBack check.
 */
package braroZa.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityManager
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale
import braroZa.utils.GUIUtils
import braroZa.utils.PrefUtil
import braroZa.utils.extensions.overrideTransition

abstract class SuperActivity : AppCompatActivity() {

    /**
     * Reuses the current intent so the new instance gets the same extras. NO_ANIMATION and the
     * close and open overrides keep the swap from showing a transition.
     */
    fun restartActivity() {
        val intent = this.intent
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        finish()

        this.overrideTransition(Activity.OVERRIDE_TRANSITION_CLOSE)
        startActivity(intent)
        this.overrideTransition(Activity.OVERRIDE_TRANSITION_OPEN)
    }

    /**
     * Reports true only when accessibility and touch exploration are both enabled. Any exception
     * while reading the service leaves the result false.
     */
    fun isAccessibilityTalkBackEnabled(): Boolean {
        var isScreenReaderPresent = false
        try {
            val am = this.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            isScreenReaderPresent =
                am.isEnabled && am.isTouchExplorationEnabled
        } catch (e: Exception) {
        }

        return isScreenReaderPresent
    }

    /**
     * One handler per activity, shared by every registerOnBackEventHandler call.
     */
    val backEventHandler = OnBackEventHandlerImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 35 onward the status bar colour is not set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window?.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onResume() {

        // subscribe or unsubscribe from the appropriate topic based on the language setting
        if (Locale.getDefault().language == "nb") {
            setLanguage("nb")
            FirebaseMessaging.getInstance().subscribeToTopic("all_nb")
            FirebaseMessaging.getInstance().unsubscribeFromTopic("all_en")
        } else {
            setLanguage("en")
            FirebaseMessaging.getInstance().subscribeToTopic("all_en")
            FirebaseMessaging.getInstance().unsubscribeFromTopic("all_nb")
        }

        // The base onResume runs after the language check, so a restart can already be queued when
        // it runs.
        super.onResume()
    }

    fun registerOnBackEventHandler(callback: () -> Unit) {
        backEventHandler.register(this, this, callback)
    }

    /**
     * Example: stored "en" and new "nb" saves "nb" and restarts after 400 ms. A stored empty value
     * saves the new one with no restart. A stored value equal to the new one changes nothing.
     */
    fun setLanguage(langPref: String) {
        GUIUtils.checkFontSize(applicationContext)
        val applicationLang = PrefUtil.applicationLangPref
        var needsSetting = false
        if (applicationLang.isNotEmpty() && applicationLang != langPref) {
            needsSetting = true
        } else if (applicationLang.isEmpty()) {
            PrefUtil.applicationLangPref = langPref
        }
        if (needsSetting) {
            PrefUtil.applicationLangPref = langPref

            val superActivity = this
            // Posting to the main looper defers the restart until the current lifecycle call has
            // returned.
            Handler(Looper.getMainLooper()).postDelayed({ superActivity.restartActivity() }, 400L)
        }
    }
}
