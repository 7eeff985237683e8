/*
 * Bundles the OAuth client settings; default fills them from AppSettings and ApiConfig, parsing
 * both URL strings into Uri, and fixes the requested scope list and a login prompt.
 */
package braroZa.room.entity

import android.net.Uri

data class OAuthConfiguration(
    val clientId: String,
    val clientSecret: String,
    val issuerAuthUri: Uri,
    val redirectUri: Uri,
    val scope: String,
    val prompt: String
) {
    companion object {
        /**
         * Built once, when the companion object is first used.
         */
        val default = OAuthConfiguration(
            clientId = AppSettings.oauthClientId,
            clientSecret = AppSettings.oauthClientSecret,
            issuerAuthUri = Uri.parse(ApiConfig.issuerAuth),
            redirectUri = Uri.parse(ApiConfig.redirectUrl),
            scope = "offline_access phone openid PAS CIDS globalUserId betalingsappbff.fdk_profile.read betalingsappbff.fdk_profile.write",
            prompt = "login"
        )

    }
}
