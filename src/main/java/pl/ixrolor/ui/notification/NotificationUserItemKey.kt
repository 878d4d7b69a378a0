/*
 * Turns a per-item key function into an index lookup that returns key(items[index]). An
 * out-of-range index throws.
 */
package pl.ixrolor.ui.notification

@Suppress("ktlint:standard:function-naming", "ktlint:standard:no-empty-file")
private class NotificationUserItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? =
        key(items[it])
}
