package pl.ixrolor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDateTimePickersKt {

   /**
    * The RowScope receiver limits lambda_1 to lambda_4 to Row-scoped slots. "OK" and "Anuluj" each
    * appear twice as separate instances.
    */
   internal val lambda_1: @Composable RowScope.() -> Unit = {
      Text("OK")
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
      Text("Wybierz czas")
   }
}
