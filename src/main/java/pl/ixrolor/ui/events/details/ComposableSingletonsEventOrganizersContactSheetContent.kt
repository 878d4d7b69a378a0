package pl.ixrolor.ui.events.details

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import unnamed.EventOrganizer

// Shared preview content for the organizers contact sheet.
object ComposableSingletonsEventOrganizersContactSheetContentKt {
    internal val organizerRowPreview: @Composable () -> Unit = {
        OrganizerRow(EventOrganizer("Jan", "Kowalski", "Główny organizator", "+48 123 456 789"))
    }
    /**
     * Two organizers, to show how several rows stack in the sheet.
     */
    internal val organizersPreview: @Composable () -> Unit = {
        EventOrganizersContactSheetContent(listOf(EventOrganizer("Jan", "Kowalski", "Główny organizator", "+48 123 456 789"), EventOrganizer("Anna", "Nowak", "Koordynator wolontariuszy", "+48 987 654 321")))
    }
    /**
     * Covers the empty case: the sheet is given no organizers at all.
     */
    internal val noOrganizersPreview: @Composable () -> Unit = {
        EventOrganizersContactSheetContent(emptyList())
    }
    /**
     * Wraps the empty-list content in a Surface, so noOrganizersPreview is rendered against the
     * Material surface colours instead of bare.
     */
    internal val noOrganizersOnSurfacePreview: @Composable () -> Unit = {
        Surface(content = noOrganizersPreview)
    }
}
