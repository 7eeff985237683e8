/*
 * Looks up the entry at an index and returns block's result for it.
 */
package braroZa.components.views

class ChangeCardsItemLookup3(
    private val block: (ListItem) -> Any?,
    private val list: List<ListItem>
) : Function1<Any?, Any?> {
    operator fun invoke(index: Int): Any? = block(list[index])

    override fun invoke(p1: Any?): Any? {
        // The argument must be a Number, and its Int value indexes list.
        return invoke(index = (p1 as Number).toInt())
    }
}
