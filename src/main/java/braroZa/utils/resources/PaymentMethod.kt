/*
 * Four payment options, including Unknown and Free, as enum constants.
 */
package braroZa.utils.resources

enum class PaymentMethod {
    CreditCard,
    Vipps,
    Unknown,
    Free
}
