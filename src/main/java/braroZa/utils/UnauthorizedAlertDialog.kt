/*
 * A dialog that uses the app's dark AppCompat alert dialog style.
 */
package braroZa.utils

import android.app.AlertDialog
import android.content.Context
import no.jalderex.jalderex.R

class UnauthorizedAlertDialog(context: Context) :
    AlertDialog(context, R.style.AppCompatAlertDialogStyleDark)
