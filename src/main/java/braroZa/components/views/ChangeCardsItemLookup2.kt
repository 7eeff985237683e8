/*
 * Applies block to the list entry at a given position.
 */
package braroZa.components.views

class ChangeCardsItemLookup2(
    private val block: (ListItem) -> Any?,
    private val list: List<ListItem>
) : Function1<Any?, Any?> {
    operator fun invoke(index: Int): Any? = block(list[index])

    override fun invoke(p1: Any?): Any? {
        // Non-Number input throws a cast exception, and fractional numbers are truncated.
        return invoke(index = (p1 as Number).toInt())
    }
}
