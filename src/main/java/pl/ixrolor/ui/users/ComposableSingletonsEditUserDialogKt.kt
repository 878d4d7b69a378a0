/*
 * Holds one shared composable lambda for each piece of fixed edit-user dialog content, so every
 * caller reads the same instance instead of building a new one. Each field wraps a content object
 * with composableLambdaInstance under its own integer key. The Int in each function type carries
 * the change flags the Compose runtime passes along with the Composer.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The casts below are unchecked because generic type arguments are erased at runtime, so the Unit
 * result type cannot be verified; the suppression silences those warnings.
 */
@Suppress("UNCHECKED_CAST")
public object ComposableSingletonsEditUserDialogKt {
  /**
   * Every key in this object has to be distinct, or Compose could treat two different pieces of
   * content as the same group.
   */
  internal val title: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1091784116, false, EditUserDialogTitle)
          as Function2<Composer, Int, Unit>

  internal val closeIcon: Function2<Composer, Int, Unit> =
      composableLambdaInstance(235319979, false, EditUserDialogCloseIcon)
          as Function2<Composer, Int, Unit>

  /**
   * EditUserDialogSaveText takes a RowScope receiver, so this lambda has three parameters: the
   * RowScope, then the Composer and the change flags.
   */
  internal val saveText: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-908421222, false, EditUserDialogSaveText)
          as Function3<RowScope, Composer, Int, Unit>

  internal val nameLabel: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1268696229, false, EditUserDialogNameLabel)
          as Function2<Composer, Int, Unit>

  internal val lastNameLabel: Function2<Composer, Int, Unit> =
      composableLambdaInstance(252123986, false, EditUserDialogLastNameLabel)
          as Function2<Composer, Int, Unit>

  internal val emailLabel: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1507330989, false, EditUserDialogEmailLabel)
          as Function2<Composer, Int, Unit>

  internal val phoneLabel: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1028181332, false, EditUserDialogPhoneLabel)
          as Function2<Composer, Int, Unit>

  internal val newPasswordLabel: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1141277933, false, EditUserDialogNewPasswordLabel)
          as Function2<Composer, Int, Unit>

  internal val confirmPasswordLabel: Function2<Composer, Int, Unit> =
      composableLambdaInstance(306260580, false, EditUserDialogConfirmPasswordLabel)
          as Function2<Composer, Int, Unit>

  /**
   * This is also row-scoped, like saveText, and so has the same three-parameter shape.
   */
  internal val okText: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1028973520, false, EditUserDialogOkText)
          as Function3<RowScope, Composer, Int, Unit>

  internal val errorTitle: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1837578775, false, EditUserDialogErrorTitle)
          as Function2<Composer, Int, Unit>
}
