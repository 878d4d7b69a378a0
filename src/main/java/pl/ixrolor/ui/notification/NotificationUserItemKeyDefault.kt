/*
 * A key function that ignores its argument and always returns null, whatever the input.
 */
package pl.ixrolor.ui.notification

@Suppress("ktlint:standard:function-naming", "ktlint:standard:no-empty-file")
private object NotificationUserItemKeyDefault : (Any?) -> Nothing? {
    override fun invoke(it: Any?) =
        null
}
