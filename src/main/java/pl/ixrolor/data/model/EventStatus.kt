/*
 * Maps lowercase JSON status strings onto enum constants, each with a Polish display label.
 */
package pl.ixrolor.data.model

import com.google.gson.annotations.SerializedName

enum class EventStatus {
    @SerializedName("upcoming") UPCOMING,
    @SerializedName("ongoing") ONGOING,
    @SerializedName("past") PAST;

    /**
     * The when is exhaustive, so a new constant must get a label here.
     */
    val localizedName: String
        get() = when (this) {
            UPCOMING -> "Nadchodzące"
            ONGOING -> "Trwające"
            PAST -> "Zakończone"
        }
}
