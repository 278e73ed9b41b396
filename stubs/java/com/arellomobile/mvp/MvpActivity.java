/*
 * Stand-in for Moxy (com.arellomobile:moxy): an android.app.Activity whose presenters are created in onCreate,
 * see it from onStart to onStop, and are destroyed with it unless it is only being re-created.
 */
package com.arellomobile.mvp;

import android.os.Bundle;

public class MvpActivity extends android.app.Activity {
    private MvpDelegate<? extends MvpActivity> mvpDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDetach();
        getMvpDelegate().onDestroyView();
        if (!isChangingConfigurations()) getMvpDelegate().onDestroy();
    }

    public MvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) mvpDelegate = new MvpDelegate<>(this);
        return mvpDelegate;
    }
}
