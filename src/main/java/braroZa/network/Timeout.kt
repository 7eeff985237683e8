/*
 * A closed set of connect and read timeout pairs: three fixed presets of 60, 30 and 10 seconds,
 * plus a custom variant.
 */
package braroZa.network

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

sealed class Timeout {
    abstract val timeout: Duration
    abstract val timeoutRead: Duration

    object Default : Timeout() {
        override val timeout: Duration = 60.seconds
        override val timeoutRead: Duration = 60.seconds
    }

    object ThirtySeconds : Timeout() {
        override val timeout: Duration = 30.seconds
        override val timeoutRead: Duration = 30.seconds
    }

    object TenSeconds : Timeout() {
        override val timeout: Duration = 10.seconds
        override val timeoutRead: Duration = 10.seconds
    }

    /**
     * Either field left out falls back to the Default preset's 60 seconds.
     */
    data class Custom(
        override val timeout: Duration = Default.timeout,
        override val timeoutRead: Duration = Default.timeoutRead
    ) : Timeout()
}
