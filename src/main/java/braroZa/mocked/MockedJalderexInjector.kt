/*
 * Provides an IJalderexInjector whose reassignable networkHandler starts as a new
 * MockedNetworkHandler.
 */
package braroZa.mocked

import braroZa.network.IJalderexInjector
import braroZa.network.INetworkHandler

class MockedJalderexInjector : IJalderexInjector {
    override var networkHandler: INetworkHandler = MockedNetworkHandler()

}
