package braroZa.network

class JalderexInjector : IJalderexInjector {
    override var networkHandler: INetworkHandler = NetworkHandler()

    companion object {
        // Settable so callers can swap in another IJalderexInjector.
        var instance: IJalderexInjector = JalderexInjector()
        @JvmName("instanceOf") fun getInstance() = instance
    }
}
