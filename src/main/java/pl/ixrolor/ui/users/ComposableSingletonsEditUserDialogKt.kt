package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds one shared instance per static piece of dialog content. Each is created once, when the
 * object initialises, and reused on every recomposition.
 */
@Suppress("UNCHECKED_CAST")
public object ComposableSingletonsEditUserDialogKt {
  /**
   * The integer is the group key that identifies this content in the composition; changing it
   * makes Compose treat the content as new. false leaves it untracked, which suits content that
   * reads no state.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1091784116, false, EditUserDialogLambda1)
          as Function2<Composer, Int, Unit>

  /**
   * Field numbers do not follow the suffixes of the wrapped objects: lambda_2 wraps Kt4 and
   * lambda_10 wraps Kt2. Look up the object by name, not by index.
   */
  internal val lambda_2: Function2<Composer, Int, Unit> =
      composableLambdaInstance(235319979, false, EditUserDialogLambda4)
          as Function2<Composer, Int, Unit>

  /**
   * Declared with a RowScope receiver because it fills a row slot; the declared type must match
   * the wrapped object's arity or the unchecked cast fails on use.
   */
  internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-908421222, false, ComposableSingletonsEditUserDialogKt5)
          as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1268696229, false, ComposableSingletonsEditUserDialogKt6)
          as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> =
      composableLambdaInstance(252123986, false, ComposableSingletonsEditUserDialogKt7)
          as Function2<Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1507330989, false, ComposableSingletonsEditUserDialogKt8)
          as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1028181332, false, ComposableSingletonsEditUserDialogKt9)
          as Function2<Composer, Int, Unit>

  internal val lambda_8: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1141277933, false, EditUserDialogLambda10)
          as Function2<Composer, Int, Unit>

  internal val lambda_9: Function2<Composer, Int, Unit> =
      composableLambdaInstance(306260580, false, EditUserDialogLambda11)
          as Function2<Composer, Int, Unit>

  internal val lambda_10: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1028973520, false, EditUserDialogLambda2)
          as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_11: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1837578775, false, EditUserDialogLambda3)
          as Function2<Composer, Int, Unit>
}
