/*
 * Entry activity that does no work itself: it opens StartOnlyOttActivity and then finishes after
 * the transition, so it is not left on the back stack.
 */
package com.zenrorio.phoenix.tv.view.autorization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, StartOnlyOttActivity.class);
        startActivity(intent);
        finishAfterTransition();
    }
}
