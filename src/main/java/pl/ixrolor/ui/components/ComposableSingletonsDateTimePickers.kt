package pl.ixrolor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDateTimePickersKt {

   /**
    * The RowScope receiver limits the four button labels to Row-scoped slots. "OK" and "Anuluj" each
    * appear twice as separate instances.
    */
   internal val dateConfirmLabel: @Composable RowScope.() -> Unit = {
      Text("OK")
   }

   internal val dateDismissLabel: @Composable RowScope.() -> Unit = {
      Text("Anuluj")
   }

   internal val timeConfirmLabel: @Composable RowScope.() -> Unit = {
      Text("OK")
   }

   internal val timeDismissLabel: @Composable RowScope.() -> Unit = {
      Text("Anuluj")
   }

   internal val timeDialogTitle: @Composable () -> Unit = {
      Text("Wybierz czas")
   }
}
