/*
 * Holds six composable lambdas, an icon and a text label for each of three sections, stored once
 * in an object so every call reuses the same instance.
 */
package pl.ixrolor.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDashboardBottomBarKt {

   /**
    * The content description matches eventsLabel's text, so accessibility services read the same
    * word the label shows.
    */
   internal val eventsIcon: @Composable () -> Unit = {
      Icon(Icons.Filled.CalendarMonth, "Wydarzenia")
   }

   internal val eventsLabel: @Composable () -> Unit = {
      Text("Wydarzenia")
   }

   internal val companiesIcon: @Composable () -> Unit = {
      Icon(Icons.Filled.Business, "Firmy")
   }

   internal val companiesLabel: @Composable () -> Unit = {
      Text("Firmy")
   }

   internal val usersIcon: @Composable () -> Unit = {
      Icon(Icons.Filled.People, "Użytkownicy")
   }

   internal val usersLabel: @Composable () -> Unit = {
      Text("Użytkownicy")
   }
}
