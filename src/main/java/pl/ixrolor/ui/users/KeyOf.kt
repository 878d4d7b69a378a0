package pl.ixrolor.ui.users

class KeyOf(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * p1 must be a valid index into items. Compose requires the returned keys to be unique across
     * the list, so duplicate keys throw.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
