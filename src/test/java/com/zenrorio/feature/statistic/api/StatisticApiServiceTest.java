package com.zenrorio.feature.statistic.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenrorio.tools.helpers.util.UrlConstant;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import standins.StandInServers;

/** The app's stat call reaches the content server stand-in by the app's own host name, over HTTPS that the run trusts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticApiServiceTest {

  @Test
  public void statisticsReachTheContentServerStandInByItsHostName() throws Exception {
    StandInServers.start();
    StatisticApiService api = new Retrofit.Builder()
        .baseUrl(UrlConstant.INSTANCE.getMDS_URL_V1())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(StatisticApiService.class);

    Response<String> response = api.sendStatistics(7, 1, "101", null, null, 2500, 2500, 3100, 3, 1, new HashMap<>(), 1).blockingFirst();

    assertEquals(200, response.code());
    // The host is read from the request behind the raw OkHttp response, not from the configured
    // base URL.
    assertEquals("cs1.ott.operator.example", response.raw().request().url().host());
  }
}
