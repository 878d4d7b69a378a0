package pl.ixrolor.ui.events.participants

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the participant search screen
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$SearchParticipantsScreenKt` {
  /**
   * Keys are fixed per lambda, not per declaration order, so lambda_5 sitting first does not
   * change how each is looked up.
   */
  internal var lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
  -1703300338,
  false) @Composable { 
    Text(text = "Błąd")
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
  -2011898071,
  false) @Composable { 
    Text(text = "Dodaj uczestników")
  } as Function2<Composer, Int, Unit>
  
  /**
   * Confirm-style labels take a RowScope receiver because they fill button content; the title and
   * icon lambdas take none.
   */
  internal var lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
  -471314825,
  false) @Composable { _: RowScope ->
    Text(text = "Zapisz")
  } as Function3<RowScope, Composer, Int, Unit>
  
  internal var lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
  305033479,
  false) @Composable { _: RowScope ->
    Text(text = "OK")
  } as Function3<RowScope, Composer, Int, Unit>
  
  internal var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
  611929224,
  false) @Composable { 
    Icon(Icons.Default.Close, contentDescription = "Zamknij")
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
  -632779223,
  false) @Composable { 
    // The 12 dp close icon is shrunk to fit inside a small chip, and onPrimaryContainer keeps it
    // readable on that container color.
    Icon(Icons.Default.Close, contentDescription = "Usuń",
    modifier = Modifier.size(12.dp),
    tint = MaterialTheme.colorScheme.onPrimaryContainer)
  } as Function2<Composer, Int, Unit>
  
  internal var lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
  128124498,
  false) @Composable { 
    // The add icon uses the primary color, setting it apart from the chip's own close icon.
    Icon(Icons.Default.Add, contentDescription = "Dodaj",
    tint = MaterialTheme.colorScheme.primary)
  } as Function2<Composer, Int, Unit>
  
}
