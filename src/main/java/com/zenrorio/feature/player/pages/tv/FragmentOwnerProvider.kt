package com.zenrorio.feature.player.pages.tv

// Supplies the fragment itself as the view model store owner
class FragmentOwnerProvider(
  private val fragment: androidx.fragment.app.Fragment,
) : kotlin.jvm.functions.Function0<androidx.fragment.app.Fragment> {
  /**
   * With the fragment as store owner, the view model ends with this fragment rather than the
   * activity.
   */
  override fun invoke(): androidx.fragment.app.Fragment = fragment
}
