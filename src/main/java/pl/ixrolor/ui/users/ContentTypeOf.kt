package pl.ixrolor.ui.users

class ContentTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * [index] must point into items. Rows with equal types can reuse each other's layout.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
