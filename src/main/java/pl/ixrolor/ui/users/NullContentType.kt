/*
 * Gives every list item the same null content type.
 */
package pl.ixrolor.ui.users

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
