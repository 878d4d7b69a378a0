package pl.ixrolor.ui.events.participants

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the participants list screen
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ParticipantsListScreenKt` {
  /**
   * Each lambda is created once and reused, so recompositions of the screen do not allocate a new
   * slot lambda; the integer key passed with it identifies the group and must stay unique within
   * this object.
   */
  internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
  -1883387828,
  false) @Composable { 
    Text(text = "Uczestnicy")
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
  -1299262549,
  false) @Composable { 
    // The back icon carries a spoken label because it stands alone without visible text, unlike
    // the decorative icons below.
    Icon(Icons.Default.ArrowBack, contentDescription = "Wróć")
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
  725390586,
  false) @Composable { 
    Icon(Icons.Default.PersonAdd, contentDescription = "Dodaj uczestnika")
  } as Function2<Composer, Int, Unit>
  
  /**
   * Row-scoped lambdas receive a RowScope receiver that is ignored here; they fit button content
   * slots, which lay their children out in a row.
   */
  internal var lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
  648859370,
  false) @Composable { _: RowScope ->
    Text(text = "Usuń")
  } as Function3<RowScope, Composer, Int, Unit>
  
  internal var lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
  2089311547,
  false) @Composable { _: RowScope ->
    Text(text = "Anuluj")
  } as Function3<RowScope, Composer, Int, Unit>
  
  internal var lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
  -1729868458,
  false) @Composable { 
    Text(text = "Usuń uczesnitka")
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
  2058224735,
  false) @Composable { 
    Text(text = "Wyszukaj uczestnika...")
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
  1164289824,
  false) @Composable { 
    // The search icon has no description since the field's placeholder text already tells screen
    // readers its purpose.
    Icon(Icons.Default.Search, contentDescription = null)
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(
  -80349735,
  false) @Composable { 
    Icon(Icons.Default.Clear, contentDescription = "Wyczyść")
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(
  -1475428912,
  false) @Composable { 
    // The delete icon is tinted with the theme's error color so destructive actions stand out,
    // matching the red used elsewhere by the theme.
    Icon(Icons.Default.Delete, contentDescription = "Usuń", tint = MaterialTheme.colorScheme.error)
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_11: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
  1674701106,
  false) @Composable { _: RowScope ->
    Icon(Icons.Default.PersonAdd, contentDescription = null, modifier = Modifier.size(18.dp))
    // The 8 dp spacer separates the 18 dp icon from the label inside the button row.
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "Dodaj uczestników")
  } as Function3<RowScope, Composer, Int, Unit>
  
}
