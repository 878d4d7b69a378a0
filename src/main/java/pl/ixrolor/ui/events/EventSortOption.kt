/*
 * Defines the event sort orders, each pairing a "field:direction" string with a Polish display
 * label.
 */
package pl.ixrolor.ui.events

enum class EventSortOption(val rawValue: String, val localizedName: String) {
    START_DATE_ASC("start_date:asc", "Data rozpoczęcia (rosnąco)"),
    START_DATE_DESC("start_date:desc", "Data rozpoczęcia (malejąco)"),
    NAME_ASC("name:asc", "Nazwa (A-Z)"),
    NAME_DESC("name:desc", "Nazwa (Z-A)")
}
