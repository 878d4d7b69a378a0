/*
 * Holds one shared composable lambda for each fixed piece of company-management dialog content,
 * such as the title, close and search icons, search label, OK text and error title. Each field
 * wraps a content object with composableLambdaInstance, and the Int parameter carries Compose
 * change flags.
 */
package pl.ixrolor.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Generic type arguments are erased at runtime, so casting to function types with a Unit result
 * cannot be checked; this suppresses those warnings.
 */
@Suppress("UNCHECKED_CAST")
public object ComposableSingletonsUserProfileManagerCompaniesDialogKt {
  /**
   * Each key must stay unique within this object and stable between runs, so the composition can
   * match this content to its earlier group.
   */
  internal val title: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1479221517, false,
      ManagerCompaniesDialogTitle) as Function2<Composer, Int, Unit>

  internal val closeIcon: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1096614412, false,
      ManagerCompaniesDialogCloseIcon) as Function2<Composer, Int, Unit>

  internal val searchLabel: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1151293170, false,
      ManagerCompaniesDialogSearchLabel) as Function2<Composer, Int, Unit>

  internal val searchIcon: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-670466316, false,
      ManagerCompaniesDialogSearchIcon) as Function2<Composer, Int, Unit>

  /**
   * ManagerCompaniesDialogOkText takes a RowScope receiver, so this field has three parameters
   * instead of two.
   */
  internal val okText: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-1996484625, false,
      ManagerCompaniesDialogOkText)
          as Function3<RowScope, Composer, Int, Unit>

  internal val errorTitle: Function2<Composer, Int, Unit> =
      composableLambdaInstance(756201846, false,
      ManagerCompaniesDialogErrorTitle) as Function2<Composer, Int, Unit>
}
