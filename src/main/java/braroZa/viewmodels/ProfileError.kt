/*
 * Lists validation outcomes for profile fields, with NONE meaning no error.
 */
package braroZa.viewmodels

enum class ProfileError {
    NONE,
    INVALID_FIRST_NAME,
    INVALID_LAST_NAME,
    INVALID_EMAIL,
    EMAIL_IN_USE,
}
