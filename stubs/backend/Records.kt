// Stand-in for the app's REST backend (not the real server): the in-memory records that the
// backend replacement's areas share.
package stubs.backend

data class CompanyRecord(
    val id: String,
    var name: String,
    var description: String,
    val createdAt: String,
    val managerIds: MutableSet<String> = linkedSetOf()
)

data class AgendaItemRecord(val id: String, val title: String, val startTime: String, val endTime: String, val description: String)

data class AgendaDayRecord(val id: String, val date: String, val items: List<AgendaItemRecord>)

data class VideoRecord(val id: String, var title: String, var description: String, var youtubeUrl: String)

class PhotoRecord(val id: String, val bytes: ByteArray, val createdAt: String)

data class EventRecord(
    val id: String,
    var name: String,
    var description: String,
    var location: String,
    var startDate: String,
    var endDate: String,
    var companyId: String,
    var agenda: List<AgendaDayRecord>,
    val createdAt: String,
    var bannerPhotoId: String? = null,
    var video: VideoRecord? = null,
    val participantIds: MutableSet<String> = linkedSetOf(),
    val photos: MutableList<PhotoRecord> = mutableListOf()
)

data class NotificationRecord(
    val id: String,
    /** The send this record belongs to: one id for all recipients of one message. */
    val notificationId: String,
    val eventId: String,
    val senderId: String,
    val recipientId: String,
    val title: String,
    val description: String,
    val additionalInfo: String?,
    val createdAt: String,
    var read: Boolean = false
)
