package braroZa.room.entity

import braroZa.network.NetworkManager

/**
 * Both values are parsed with Uri.parse in OAuthConfiguration.default. A backend set with the
 * jalderex.backend system property is the issuer too.
 */
object ApiConfig {
    val issuerAuth = NetworkManager.backendOverride?.let { "$it/" } ?: "https://auth.railco.example/"

            const val redirectUrl = "example.railco.betalingsapp://oauth2redirect/railco"
}
