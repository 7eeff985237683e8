/*
 * A key function that ignores its argument and always returns null.
 */
package braroZa.components.views

object ChangeCardsItemKey : Function1<Any?, Void?> {
    override fun invoke(p1: Any?): Void? = null
}
