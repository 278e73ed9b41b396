/*
 * Base for the MVP presenters. Subclasses put their Rx subscriptions into one shared
 * CompositeDisposable, either through unsubscribeOnDestroy or by adding to the field directly.
 * onDestroy then disposes all of them together.
 */
package com.zenrorio.phoenix.tv.presenter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;
import com.zenrorio.phoenix.App;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter <View extends MvpView> extends MvpPresenter<View> {

    public static final String TAG = BasePresenter.class.getSimpleName();

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void unsubscribeOnDestroy(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Takes one subscription out of the shared set and disposes it early. A null or
     * already-disposed argument is ignored.
     */
    protected void delete(Disposable disposable) {
            if (disposable != null && !disposable.isDisposed()) {
                compositeDisposable.delete(disposable);
                disposable.dispose();
            }
        }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getLogger().d(TAG, "onDestroy: ");
        // In RxJava, once the composite is disposed, any later add disposes its argument
        // immediately.
        compositeDisposable.dispose();
        compositeDisposable.clear();
    }

}
