/*
 * Walks the DRM library's sign-in steps in order. Before any login, init reports NEED_LOGIN. A
 * wrong password gives INVALID_PIN, the right one gives LOGIN, and init then reports OK. In
 * between, content statuses are gathered by content id and two channels' statuses are checked.
 */
package com.zenrorio.drminteractorlib;

import static org.junit.Assert.assertEquals;

import android.app.Application;


import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Phoenix's sign-in through the DRM library (its native side is the stand-in): a wrong password is refused, the account's opens its channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmInteractorLibraryLoginTest {

  @Test
  public void loginByPasswordOpensTheHeldPackagesChannels() {
    DrmInteractorLibrary library = new DrmInteractorLibrary.Builder(RuntimeEnvironment.getApplication(), DrmInteractorLibrary.DEVICE_TYPE_TV).build();

    // This first init must come before any login to report NEED_LOGIN.
    assertEquals(EcdErrorCode.NEED_LOGIN, library.initDrmInteractor().code());
    assertEquals(EcdErrorCode.INVALID_PIN, library.loginWithLoginPass("100200300400", "wrong").code());
    assertEquals(EcdErrorCode.LOGIN, library.loginWithLoginPass("100200300400", "stand-in-pass").code());

    Map<String, ContentDesc.ContentStatus> statuses = new HashMap<>();
    // If a content id appeared twice, its later entry would overwrite the earlier one in the map.
    for (ContentDesc desc : library.getContentStatuses()) statuses.put(desc.contentId, desc.status);
    assertEquals(ContentDesc.ContentStatus.ALLOWED, statuses.get("ch101"));
    assertEquals(ContentDesc.ContentStatus.UNPAID, statuses.get("ch104"));
    assertEquals(EcdErrorCode.OK, library.initDrmInteractor().code());
  }
}
