/*
 * Turns a per-item content-type function into an index lookup that returns
 * contentType(items[index]). An out-of-range index throws.
 */
package pl.ixrolor.ui.notification

@Suppress("ktlint:standard:function-naming", "ktlint:standard:no-empty-file")
private class NotificationUserContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? =
        contentType(items[it])
}
