/*
 * Activity base that sets MainActivity.doNotSyncBackFromActivity to true in every onCreate, after
 * the superclass runs.
 */
package braroZa.common

import android.os.Bundle
import braroZa.mainactivity.MainActivity

open class DoNotSyncActivity : SuperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainActivity.doNotSyncBackFromActivity = true
    }
}
