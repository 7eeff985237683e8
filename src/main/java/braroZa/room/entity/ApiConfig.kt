package braroZa.room.entity

/**
 * Both values are parsed with Uri.parse in OAuthConfiguration.default.
 */
object ApiConfig {
    const val issuerAuth = "https://auth.railco.example/"

            const val redirectUrl = "example.railco.betalingsapp://oauth2redirect/railco"
}
