/*
 * NONE marks no error, and each of the other four constants names one failed check.
 */
package no.jalderex.jalderex.uilib.compose.views

enum class ProfileError {
    NONE, INVALID_FIRST_NAME, INVALID_LAST_NAME, INVALID_EMAIL, EMAIL_IN_USE;
}
