package braroZa.common

import android.text.Editable
import android.text.TextWatcher

/**
 * A [TextWatcher] where only onTextChanged must be written; the other callbacks do nothing.
 */
interface OnTextChangedListener : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Default does nothing
    }

    override fun afterTextChanged(s: Editable) {
        // Default does nothing
    }
}
