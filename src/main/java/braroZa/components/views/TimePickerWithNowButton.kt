/*
 * A TimePickerDialog that uses the app's dialog style and relabels its OK and Cancel buttons with
 * app strings, routing both back to the dialog's own click handling.
 */
package braroZa.components.views

import android.app.TimePickerDialog
import android.content.Context
import no.jalderex.jalderex.R

class TimePickerWithNowButton(context: Context, callBack: TimePickerDialog.OnTimeSetListener,
                              hourOfDay: Int, minute: Int, is24HourView: Boolean) : TimePickerDialog(context, R.style.AppCompatAlertDialogStyle, callBack, hourOfDay, minute, is24HourView) {

    init {
        setButton(BUTTON_POSITIVE, context.getString(R.string.generic_ok), this) // Add the positive button
        setButton(BUTTON_NEGATIVE, context.getString(R.string.generic_cancel), this) // Add the negative button
    }
}
