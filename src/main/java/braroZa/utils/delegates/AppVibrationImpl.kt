/*
 * Plays haptic feedback through the system Vibrator, choosing how to play it from an
 * AppVibrationType. The public vibrate entry dispatches each type to a private helper. On Android
 * Q and above the predefined click, double and heavy effects are used, and older versions fall
 * back to a fixed duration or a timing pattern. Every helper that reaches the vibrator first
 * checks hasVibrator and cancels any running vibration, so a new effect replaces the old one
 * instead of queuing.
 */
package braroZa.utils.delegates

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.core.content.ContextCompat

class AppVibrationImpl(
    context: Context?
) : AppVibration {

    /**
     * Timings alternate off and on in milliseconds, starting with off: no wait, 10 on, 150 off, 10
     * on, giving two short pulses.
     */
    private val shortPattern = longArrayOf(0, 10, 150, 10)
    private val longPattern = longArrayOf(0, 15, 150, 15)
    /**
     * One amplitude per segment of longPattern: silent for the off segments and full strength
     * (255) for the two 15 ms pulses.
     */
    private val amplitudes = intArrayOf(0, 255, 0, 255)
    private var vibrator: Vibrator? = null

    init {
        // With a null context the vibrator stays null, and every vibrate call then does nothing.
        context?.let {
            vibrator = ContextCompat.getSystemService(context, Vibrator::class.java) as Vibrator
        }
    }

    private fun vibrateEffect(effect: VibrationEffect) {
        vibrator?.takeIf { it.hasVibrator() }?.run {
            cancel()
            vibrate(effect)
        }
    }

    private fun vibratePattern(
        pattern: LongArray
    ) {
        vibrator?.takeIf { it.hasVibrator() }?.run {
            cancel()
            // A repeat index of -1 plays the pattern once without looping.
            vibrate(pattern, -1)
        }
    }

    private fun vibrateWaveform() {
        val effect = VibrationEffect
            .createWaveform(longPattern, amplitudes, -1)
        vibrateEffect(effect)
    }

    /**
     * Uses the older duration-only vibrate call, with a default of 100 ms when no length is given.
     */
    private fun vibrateDuration(length: Long = 100) {
        vibrator?.takeIf { it.hasVibrator() }?.run {
            cancel()
            @Suppress("DEPRECATION")
            this.vibrate(length)
        }
    }

    private fun vibrateOneShot(length: Long) {
        // -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the device picks the strength.
        val effect = VibrationEffect.createOneShot(length, -1)
        vibrateEffect(effect)
    }

    private fun vibrateClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrateEffect(
                VibrationEffect.createPredefined(
                    VibrationEffect.EFFECT_CLICK
                )
            )
        } else {
            vibrateDuration()
        }
    }

    private fun vibrateDouble() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrateEffect(
                VibrationEffect.createPredefined(
                    VibrationEffect.EFFECT_DOUBLE_CLICK
                )
            )
        } else {
            vibratePattern(shortPattern)
        }
    }

    private fun vibrateHeavy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrateEffect(
                VibrationEffect.createPredefined(
                    VibrationEffect.EFFECT_HEAVY_CLICK
                )
            )
        } else {
            vibrateDuration()
        }
    }

    override fun vibrate(
        type: AppVibrationType,
        view: View?
    ) {
        // The view argument is not used by any branch. The duration and one-shot types pass their
        // own length value on to the helper.
        when (type) {
            AppVibrationType.DEPRECATED_50,
            AppVibrationType.DEPRECATED_100 ->
                vibrateDuration(type.length)

            AppVibrationType.ONESHOT_50,
            AppVibrationType.ONESHOT_100 ->
                vibrateOneShot(type.length)

            AppVibrationType.PREDEF_CLICK ->
                vibrateClick()

            AppVibrationType.PREDEF_DOUBLE ->
                vibrateDouble()

            AppVibrationType.PREDEF_HEAVY ->
                vibrateHeavy()

            AppVibrationType.CUSTOM_DOUBLE ->
                vibrateWaveform()
        }
    }
}
