/*
 * Holds the OAuth client id and secret that OAuthConfiguration.default reads.
 */
package braroZa.room.entity

object AppSettings {
    const val oauthClientId = "YOUR_OAUTH_CLIENT_ID"
    const val oauthClientSecret = ""
}
