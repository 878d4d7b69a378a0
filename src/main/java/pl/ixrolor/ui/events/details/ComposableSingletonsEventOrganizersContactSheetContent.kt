package pl.ixrolor.ui.events.details

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import unnamed.EventOrganizer

// Shared preview content for the organizers contact sheet.
object ComposableSingletonsEventOrganizersContactSheetContentKt {
    internal val lambda_1: @Composable () -> Unit = {
        OrganizerRow(EventOrganizer("Jan", "Kowalski", "Główny organizator", "+48 123 456 789"))
    }
    /**
     * Two organizers, to show how several rows stack in the sheet.
     */
    internal val lambda_2: @Composable () -> Unit = {
        EventOrganizersContactSheetContent(listOf(EventOrganizer("Jan", "Kowalski", "Główny organizator", "+48 123 456 789"), EventOrganizer("Anna", "Nowak", "Koordynator wolontariuszy", "+48 987 654 321")))
    }
    /**
     * Covers the empty case: the sheet is given no organizers at all.
     */
    internal val lambda_3: @Composable () -> Unit = {
        EventOrganizersContactSheetContent(emptyList())
    }
    /**
     * Wraps the empty-list content in a Surface, so lambda_3 is rendered against the Material
     * surface colours instead of bare.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Surface(content = lambda_3)
    }
}
