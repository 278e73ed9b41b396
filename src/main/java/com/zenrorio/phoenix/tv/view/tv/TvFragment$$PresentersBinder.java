/*
 * Tells Moxy how to attach a presenter to TvFragment. getPresenterFields returns one field
 * descriptor; Moxy calls its providePresenter to create a new TvFragmentPresenterVer2, then calls
 * bind to write that presenter into the fragment's tvFragmentPresenterVer2 field.
 */
package com.zenrorio.phoenix.tv.view.tv;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.zenrorio.phoenix.tv.presenter.tv.TvFragmentPresenterVer2;

import java.util.ArrayList;
import java.util.List;

// Generated code from Moxy. Do not modify!
public class TvFragment$$PresentersBinder extends PresenterBinder<TvFragment> {
  @Override
  public List<PresenterField<TvFragment>> getPresenterFields() {
    List<PresenterField<TvFragment>> presenters
        = new ArrayList<>(1);
    presenters.add(new tvFragmentPresenterVer2Binder());
    return presenters;
  }

  public class tvFragmentPresenterVer2Binder extends PresenterField<TvFragment> {
    public tvFragmentPresenterVer2Binder() {
      // The descriptor's tag is "tvFragmentPresenterVer2". LOCAL type ties the presenter to this
      // fragment, the presenter id is null, and the class names the presenter type.
      super(
          "tvFragmentPresenterVer2",
          PresenterType.LOCAL,
          null,
          TvFragmentPresenterVer2.class
      );
    }

    @Override
    public void bind(TvFragment target, MvpPresenter presenter) {
      // The field is public so this binder can assign it directly; the cast expects the instance
      // made by providePresenter.
      target.tvFragmentPresenterVer2 = (TvFragmentPresenterVer2) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(TvFragment delegate) {
      return new TvFragmentPresenterVer2();
    }
  }
}
