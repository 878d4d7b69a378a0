package pl.ixrolor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDateTimePickerWithDialogKt {

   /**
    * The first four take a RowScope receiver, so they only fit Row-scoped content slots; lambda_5
    * has no receiver.
    */
   internal val lambda_1: @Composable RowScope.() -> Unit = {
      Text("Wybierz godzinę")
   }

   internal val lambda_2: @Composable RowScope.() -> Unit = {
      Text("Anuluj")
   }

   internal val lambda_3: @Composable RowScope.() -> Unit = {
      Text("OK")
   }

   internal val lambda_4: @Composable RowScope.() -> Unit = {
      Text("Anuluj")
   }

   internal val lambda_5: @Composable () -> Unit = {
      Text("Wybierz godzinę")
   }
}
