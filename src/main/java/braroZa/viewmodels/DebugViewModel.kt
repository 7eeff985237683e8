/*
 * Exposes the debug service's relay of mocked session data; as a BehaviorRelay, it hands new
 * subscribers the latest value.
 */
package braroZa.viewmodels

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay3.BehaviorRelay
import braroZa.factories.ServiceFactory
import braroZa.services.MockedSessionModel

class DebugViewModel : ViewModel() {
    val mockedSessionModelRelay: BehaviorRelay<MockedSessionModel> =
        ServiceFactory.instance.debugService.mockedSessionModelRelay
}
