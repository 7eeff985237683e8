// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia

import android.graphics.Typeface

/** Shared interface settings; the stand-in only keeps what it is given. */
class PiaInterfaceConfiguration private constructor() {

    private var buttonFont: Typeface? = null
    private var skipConfirmationSelected = false
    private var disableCardIO = false

    fun setButtonFont(font: Typeface?) {
        buttonFont = font
    }

    fun setSkipConfirmationSelected(selected: Boolean) {
        skipConfirmationSelected = selected
    }

    fun setDisableCardIO(disable: Boolean) {
        disableCardIO = disable
    }

    companion object {
        private val instance = PiaInterfaceConfiguration()

        @JvmStatic
        fun getInstance(): PiaInterfaceConfiguration = instance
    }
}
