/*
 * Supplies the Moxy presenter binding for RecommendationFragment_ver2_Impl. getPresenterFields
 * returns a one-entry list whose field binder creates a new Recom_ver_2_pres as a LOCAL presenter
 * under the tag "presenter". Once the presenter exists, bind casts it and stores it in the
 * fragment's presenter property.
 */
package com.zenrorio.phoenix.tv.view.recom

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `RecommendationFragment_ver2_Impl$$PresentersBinder` :
        PresenterBinder<RecommendationFragment_ver2_Impl>() {

    override fun getPresenterFields(): List<PresenterField<RecommendationFragment_ver2_Impl>> {
        val binders = ArrayList<PresenterField<RecommendationFragment_ver2_Impl>>(1)

        val presenterFieldBinder = presenterBinder()
        binders.add(presenterFieldBinder)

        return binders
    }

    inner class presenterBinder : PresenterField<RecommendationFragment_ver2_Impl>(
            "presenter",
            PresenterType.LOCAL,
            null,
            Recom_ver_2_pres::class.java
    ) {
        override fun bind(target: RecommendationFragment_ver2_Impl, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type is passed in.
            target.presenter = presenter as Recom_ver_2_pres
        }

        override fun providePresenter(delegated: RecommendationFragment_ver2_Impl): MvpPresenter<*> =
                Recom_ver_2_pres()

    }
}
