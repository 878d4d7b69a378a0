package pl.ixrolor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDateTimePickerWithDialogKt {

   /**
    * The first four take a RowScope receiver, so they only fit Row-scoped content slots; dialogTitle
    * has no receiver.
    */
   internal val pickTimeLabel: @Composable RowScope.() -> Unit = {
      Text("Wybierz godzinę")
   }

   internal val cancelLabel: @Composable RowScope.() -> Unit = {
      Text("Anuluj")
   }

   internal val confirmLabel: @Composable RowScope.() -> Unit = {
      Text("OK")
   }

   internal val dismissLabel: @Composable RowScope.() -> Unit = {
      Text("Anuluj")
   }

   internal val dialogTitle: @Composable () -> Unit = {
      Text("Wybierz godzinę")
   }
}
