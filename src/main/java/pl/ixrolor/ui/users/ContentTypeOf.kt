package pl.ixrolor.ui.users

class ContentTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * p1 must be a valid index into items. Rows with equal types can reuse each other's layout.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
