package pl.ixrolor.util

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object DateUtils {
    /**
     * Days are counted in the device's zone: "2024-03-05T23:30:00Z" shows as "06.03.2024" at
     * UTC+2.
     */
    private val shortFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault())

    /** An ISO-8601 instant from the server, e.g. "2024-03-05T10:00:00.000Z", as "05.03.2024"; other texts as they are. */
    fun formatDateShort(date: String): String =
        runCatching { shortFormat.format(Instant.parse(date)) }.getOrDefault(date)
}
