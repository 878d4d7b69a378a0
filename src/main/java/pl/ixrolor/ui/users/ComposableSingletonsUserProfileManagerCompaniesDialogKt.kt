package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared instances of this dialog's static content, each created once and reused across
 * recompositions.
 */
@Suppress("UNCHECKED_CAST")
public object ComposableSingletonsUserProfileManagerCompaniesDialogKt {
  /**
   * Each key must stay unique within this object and stable between runs, so the composition can
   * match this content to its earlier group. Here every field maps to the object with the same
   * suffix.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1479221517, false,
      ComposableSingletonsUserProfileManagerCompaniesDialogKt1) as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1096614412, false,
      ComposableSingletonsUserProfileManagerCompaniesDialogKt2) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1151293170, false,
      ComposableSingletonsUserProfileManagerCompaniesDialogKt3) as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-670466316, false,
      ComposableSingletonsUserProfileManagerCompaniesDialogKt4) as Function2<Composer, Int, Unit>

  /**
   * The RowScope-typed entry; it has to stay three-argument to match its wrapped object, or the
   * unchecked cast fails when the lambda is invoked.
   */
  internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1996484625, false,
      ComposableSingletonsUserProfileManagerCompaniesDialogKt5)
          as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> =
      composableLambdaInstance(756201846, false,
      ComposableSingletonsUserProfileManagerCompaniesDialogKt6) as Function2<Composer, Int, Unit>
}
