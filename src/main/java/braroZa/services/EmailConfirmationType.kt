/*
 * Enumerates three email confirmation states, including a request to resend confirmation.
 */
package braroZa.services

enum class EmailConfirmationType {
    NotConfirmed,
    Confirmed,
    ResendConfirmation;
}
