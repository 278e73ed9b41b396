/*
 * Tells the Moxy MVP library how to create and attach the fragment's single presenter.
 * getPresenterFields returns one field descriptor; for it the library calls providePresenter to
 * build a new PlayerFragmentPresenter, then bind to store that instance in the fragment's
 * playerFragmentPresenter property.
 */
package com.zenrorio.phoenix.tv.view.player

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `PlayerFragment2$$PresentersBinder` : PresenterBinder<PlayerFragment2>() {
    override fun getPresenterFields(): MutableList<PresenterField<PlayerFragment2>> {

        // Capacity 1 matches the single presenter added below.
        val presenters = ArrayList<PresenterField<PlayerFragment2>>(1)

        presenters.add(playerFragmentPresenterBinder())

        return presenters

    }

    inner class playerFragmentPresenterBinder : PresenterField<PlayerFragment2>(
        "playerFragmentPresenter", PresenterType.LOCAL, null, PlayerFragmentPresenter::class.java
    ) {
        override fun bind(target: PlayerFragment2, presenter: MvpPresenter<*>) {
            target.playerFragmentPresenter = presenter as PlayerFragmentPresenter
        }

        override fun providePresenter(delegateTarget: PlayerFragment2): MvpPresenter<*> {
            return PlayerFragmentPresenter()
        }
    }
}
