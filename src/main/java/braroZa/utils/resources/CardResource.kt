/*
 * Holds nullable colour and icon resource IDs for one card brand.
 */
package braroZa.utils.resources

class CardResource(val colorResId: Int?, val iconResId: Int?)
