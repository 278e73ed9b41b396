/*
 * Inflates two binding classes into a FrameLayout with attachToParent set to true. Each test
 * checks that the binding's root is the parent's first child and that its bound views are not
 * null. The second test also reaches a view through a nested binding for an included row.
 */
package com.zenrorio.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.ui.binding.ButtonInfoBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Layouts of src/main/res inflate through their binding classes: a missing or mistyped view fails bind(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

  @Test
  public void accountBalanceCardInflatesWithEveryBoundView() {
    LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    // With attach set to true, the root is added to parent, which makes it getChildAt(0).
    AccountBallanceCardViewBinding binding = AccountBallanceCardViewBinding.inflate(inflater, parent, true);

    assertSame(parent.getChildAt(0), binding.getRoot());
    assertNotNull(binding.balanceValue);
    assertNotNull(binding.refillBalance);
  }

  @Test
  public void buttonInfoInflatesByItsNumericIdsWithTheNestedInfoRow() {
    // ButtonInfoBinding names its layout and views by number: public.xml keeps those numbers.
    LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    ButtonInfoBinding binding = ButtonInfoBinding.inflate(inflater, parent, true);

    assertSame(parent.getChildAt(0), binding.getRoot());
    assertNotNull(binding.button);
    // infoSection is itself a binding, so a non-null valueView shows that the included row was
    // bound too.
    assertNotNull(binding.infoSection.valueView);
  }
}
