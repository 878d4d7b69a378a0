package pl.ixrolor.ui.users

class KeyOf(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * [index] must point into items. Compose requires the returned keys to be unique across
     * the list, so duplicate keys throw.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
