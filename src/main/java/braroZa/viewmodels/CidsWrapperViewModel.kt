/*
 * Keeps two mutable teardown flags in a ViewModel, both starting false.
 */
package braroZa.viewmodels

import androidx.lifecycle.ViewModel

class CidsWrapperViewModel : ViewModel() {
    var isFinishing: Boolean = false
    var isWebViewDestroyed: Boolean = false
}
