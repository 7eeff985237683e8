/*
 * Exposes a swappable network handler for code that sends requests.
 */
package braroZa.network

interface IJalderexInjector {
  var networkHandler: INetworkHandler
}
