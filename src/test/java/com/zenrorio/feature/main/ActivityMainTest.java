package com.zenrorio.feature.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.koin.core.context.GlobalContext;

import java.nio.file.Path;

import standins.StandInServers;
import standins.Tv;

/** The main screen opens on its home tab: the tab row, the banners and the showcase rows from the content server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Tv.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityMainTest {
    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }


    @Test
    public void homeTabShowsTheTabsAndTheShowcaseRows() throws Exception {
        StandInServers.start();
        Tv tv = new Tv(Path.of("target/tv/ActivityMainTest"));
        tv.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), ActivityMain.class.getName()));
        tv.waitSeconds(5);
        String screen = tv.show("home");
        assertTrue(screen, screen.contains("#tab_home") && screen.contains("#tab_tv") && screen.contains("#tab_films"));
        assertTrue(screen, screen.contains("BannerView"));
        assertTrue(screen, screen.contains("\"Collections\"") && screen.contains("\"Family evening\"") && screen.contains("\"Award winners\""));
    }

    @Test
    public void tvTabShowsTheCategoriesChannelsAndProgrammes() throws Exception {
        String screen = tab("tv", 1, 10);
        assertTrue(screen, screen.contains("\"General\"") && screen.contains("\"First Stream\"") && screen.contains("\"Big Quiz\""));
    }

    @Test
    public void filmsTabShowsTheMainSectionsFeeds() throws Exception {
        String screen = tab("films", 2, 5);
        assertTrue(screen, screen.contains("\"New films\"") && screen.contains("\"Mountain Pass\""));
    }

    @Test
    public void serialsTabShowsTheSerialsFeed() throws Exception {
        String screen = tab("serials", 3, 5);
        assertTrue(screen, screen.contains("\"Serials\"") && screen.contains("\"The Lighthouse Keepers\""));
    }

    /** Opens the main screen, moves up to the tab row and right to a tab. */
    private static String tab(String name, int rights, int seconds) throws Exception {
        StandInServers.start();
        Tv tv = new Tv(Path.of("target/tv/ActivityMainTest"));
        tv.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), ActivityMain.class.getName()));
        tv.waitSeconds(3);
        tv.step("UP");
        for (int i = 0; i < rights; i++) tv.step("RIGHT");
        tv.waitSeconds(seconds);
        return tv.show(name);
    }
}
