/*
 * Date picker dialog in the app's dialog style whose OK and Cancel buttons use the app's generic
 * strings.
 */
package braroZa.components.views

import android.app.DatePickerDialog
import android.content.Context
import no.jalderex.jalderex.R

class DatePickerWithNowButton(
    context: Context,
    callBack: DatePickerDialog.OnDateSetListener,
    year: Int,
    monthOfYear: Int,
    dayOfMonth: Int
) : DatePickerDialog(
    context,
    R.style.AppCompatAlertDialogStyle,
    callBack,
    year,
    monthOfYear,
    dayOfMonth
) {

    init {
        // Passing the dialog itself as listener keeps its own click handling, which reports the
        // chosen date to callBack on the positive button.
        this.setButton(BUTTON_POSITIVE, context.getString(R.string.generic_ok), this)
        this.setButton(BUTTON_NEGATIVE, context.getString(R.string.generic_cancel), this)
    }
}
