/*
 * Enumerates the payment providers, Nets and Ginger, as enum constants.
 */
package braroZa.room.entity

enum class PaymentProvider {
    Nets,
    Ginger;
}
