/*
 * Packages onProgramsReceived as a function value over a nullable PositionRow, bound to one
 * fragment.
 */
package com.zenrorio.feature.player.pages.tv

// Bound reference to PlayerTvFragment.onProgramsReceived
internal class ProgramsReceivedReference(receiver: Any) : kotlin.jvm.functions.Function1<com.zenrorio.showcase.model.PositionRow?, Any?>, kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, PlayerTvFragment::class.java, "onProgramsReceived", "onProgramsReceived(Lcom/zenrorio/showcase/model/PositionRow;)V", 0) {
    /**
     * Null rows are passed to the fragment as they are.
     */
    override fun invoke(p1: com.zenrorio.showcase.model.PositionRow?) = (this.receiver as PlayerTvFragment).onProgramsReceived(p1)
}
