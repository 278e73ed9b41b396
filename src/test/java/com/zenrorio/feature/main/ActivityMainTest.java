/*
 * Drives the TV app's main screen under Robolectric with native graphics, against the servers that
 * StandInServers starts. Input goes through the Tv helper's key steps, and results are read from
 * its text dumps of the screen. Three helpers share the work. steps launches the app, waits for
 * the home's banners and sends keys. page opens a page through the FeatureRouter taken from Koin.
 * until polls the dump once per app second for up to 30 seconds. The static tv field is set by
 * steps, so a test can keep sending keys to the same app after steps returns.
 */
package com.zenrorio.feature.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.koin.core.context.GlobalContext;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.java.KoinJavaComponent;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import com.zenrorio.R;
import com.zenrorio.feature.collections.CollectionsFragment;
import com.zenrorio.feature.grid.GridActivityTyped;
import com.zenrorio.feature.kids.KidsFragment;
import com.zenrorio.feature.moreinfo.ActivityMoreInfo;
import com.zenrorio.feature.router.FeatureRouter;
import com.zenrorio.feature.router.Pages;

import standins.StandInServers;
import standins.Tv;

/** The main screen opens on its home tab: the tab row, the banners and the showcase rows from the content server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Tv.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityMainTest {
    /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.start();
    }

    @After
    public void tearDown() {
        // Turns the app off after every test, whichever helper started it.
        Tv.turnOff();
    }


    @Test
    public void homeTabShowsTheTabsAndTheShowcaseRows() throws Exception {
        StandInServers.start();
        // Tests that start ActivityMain directly build their own local Tv and leave the static
        // field that steps sets alone.
        Tv tv = new Tv(Path.of("target/tv/ActivityMainTest"));
        tv.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), ActivityMain.class.getName()));
        // Waits until both a banner and a row are drawn, so the tab checks below run on a loaded
        // home.
        String home = until(tv, s -> s.contains("BannerView") && s.contains("#row_content"));
        assertTrue(home, home.contains("#tab_home") && home.contains("#tab_tv") && home.contains("#tab_films"));
        assertTrue(home, home.contains("BannerView"));
        // the rows below the first ones come into view as the focus moves down to them
        String screen = home;
        // The test presses DOWN at most six times, with up to three one-second waits after each
        // press. It stops as soon as the last row's title shows.
        for (int down = 0; down < 6 && !screen.contains("\"Award winners\""); down++) {
            tv.step("DOWN");
            for (int s = 0; s < 3 && !(screen = tv.show("home")).contains("\"Award winners\""); s++) tv.waitSeconds(1);
        }
        assertTrue(screen, screen.contains("\"Collections\"") && screen.contains("\"Family evening\"") && screen.contains("\"Award winners\""));
    }

    @Test
    public void tvTabShowsTheCategoriesChannelsAndProgrammes() throws Exception {
        // UP reaches the tab row and RIGHT moves to the TV tab. The wait ends once both a channel
        // and a programme are in the dump.
        String screen = steps(s -> s.contains("\"First Stream\"") && s.contains("\"Big Quiz\""), "UP", "RIGHT");
        assertTrue(screen, screen.contains("\"General\"") && screen.contains("\"First Stream\"") && screen.contains("\"Big Quiz\""));
        // DOWN and RIGHT focus the first channel, whose name is drawn: its alpha is program_name_size_focused (FocusableCardPresenter)
        tv.step("DOWN");
        tv.step("RIGHT");
        // The wait looks for the focused card container in the dump, so findFocus below lands on
        // the first channel's card.
        screen = until(tv, s -> s.contains("focus: LinearLayout #container [focused]"));
        // The name is read from the focused card's own view, not from the dump, so its alpha can
        // be checked.
        TextView name = tv.top().getWindow().getDecorView().findFocus().findViewById(R.id.text_view);
        assertTrue(screen, "First Stream".contentEquals(name.getText()) && name.getAlpha() > 0.5f);
    }

    @Test
    public void filmsTabShowsTheMainSectionsFeeds() throws Exception {
        // Two RIGHTs from the tab row reach the films tab.
        String screen = steps(s -> s.contains("\"New films\""), "UP", "RIGHT", "RIGHT");
        assertTrue(screen, screen.contains("\"New films\"") && screen.contains("\"Mountain Pass\""));
        // DOWN reaches the first row's first card, and OK opens it
        tv.step("DOWN");
        tv.step("OK");
        // The detail screen counts as ready once its watch button has focus.
        screen = until(tv, s -> tv.top() instanceof ActivityMoreInfo && s.contains("\"Смотреть (аренда)\" [focused]"));
        assertTrue(screen, tv.top() instanceof ActivityMoreInfo && screen.contains("#title \"Mountain Pass\"") && screen.contains("\"Смотреть (аренда)\" [focused]"));
    }

    @Test
    public void serialsTabShowsTheSerialsFeed() throws Exception {
        // Three RIGHTs reach the serials tab. DOWN and OK then open the first serial, whose
        // details are ready once the season label shows.
        String screen = steps(s -> s.contains("\"Serials\""), "UP", "RIGHT", "RIGHT", "RIGHT");
        assertTrue(screen, screen.contains("\"Serials\"") && screen.contains("\"The Lighthouse Keepers\""));
        tv.step("DOWN");
        tv.step("OK");
        screen = until(tv, s -> tv.top() instanceof ActivityMoreInfo && s.contains("\"Сезон 1\""));
        assertTrue(screen, tv.top() instanceof ActivityMoreInfo && screen.contains("#title \"The Lighthouse Keepers\"") && screen.contains("\"Сезон 1\""));
    }

    @Test
    public void searchTabFindsAFilmByItsTitle() throws Exception {
        // Five RIGHTs and OK open search. After wait:2, the steps go DOWN and type Northern, so
        // the results hold the matching film but not another one.
        String screen = steps(s -> s.contains("\"Northern Lights\""), "UP", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "OK", "wait:2", "DOWN", "text:Northern");
        assertTrue(screen, screen.contains("\"Northern Lights\"") && !screen.contains("\"Mountain Pass\""));
    }

    @Test
    public void appliedGenreFilterNarrowsTheResultGrid() throws Exception {
        // Four RIGHTs and OK open the filter screen. After four seconds, the further keys choose
        // and apply a genre. The grid then holds two films of it but not a third.
        String screen = steps(s -> s.contains("\"Harbour Nights\"") && s.contains("\"The Last Orchard\""), "UP", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "OK", "wait:4", "DOWN", "OK", "UP", "UP", "LEFT", "OK");
        assertTrue(screen, screen.contains("\"Harbour Nights\"") && screen.contains("\"The Last Orchard\"") && !screen.contains("\"Summer in Riga\""));
    }

    @Test
    public void sortingReordersTheFilterResultGrid() throws Exception {
        StandInServers.start();
        Tv tv = new Tv(Path.of("target/tv/ActivityMainTest"));
        tv.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), ActivityMain.class.getName()));
        until(tv, s -> s.contains("BannerView"));
        // Same path as the genre test, but it waits for the Drama option to show instead of a
        // fixed four seconds.
        for (String step : List.of("UP", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "OK")) tv.step(step);
        until(tv, s -> s.contains("\"Drama\""));
        for (String step : List.of("DOWN", "OK", "UP", "UP", "LEFT", "OK")) tv.step(step);
        // The default sort lists Northern Lights before Harbour Nights, so the later check can see
        // the order change.
        String grid = until(tv, s -> s.contains("Button # \"DEFAULT\" [focused]") && s.contains("\"Harbour Nights\""));
        assertTrue(grid, grid.indexOf("\"Northern Lights\"") < grid.indexOf("\"Harbour Nights\""));
        // OK opens the sort choices, and the keys after Newest first shows select that order.
        tv.step("OK");
        until(tv, s -> s.contains("\"Newest first\""));
        for (String step : List.of("DOWN", "OK", "UP", "UP", "OK")) tv.step(step);
        // the content server orders the drama films by year, newest first
        grid = until(tv, s -> s.contains("\"NEWEST FIRST\"") && s.indexOf("\"Harbour Nights\"") < s.indexOf("\"Northern Lights\""));
        // After sorting, the films must run Harbour Nights, Northern Lights, The Last Orchard.
        assertTrue(grid, grid.contains("\"NEWEST FIRST\"") && grid.indexOf("\"Harbour Nights\"") < grid.indexOf("\"Northern Lights\"")
                && grid.indexOf("\"Northern Lights\"") < grid.indexOf("\"The Last Orchard\""));
    }

    @Test
    public void collectionLinkOpensTheCollectionsGrid() throws Exception {
        StandInServers.start();
        Tv tv = new Tv(Path.of("target/tv/ActivityMainTest"));
        // An open: step hands the URL to the app as an incoming link, with no launch first. The
        // col-2 link has to show a grid with its film and without one from elsewhere.
        tv.step("open:https://ott.operator.example/?deep_link_value=collection&af_sub1=col-2");
        String screen = until(tv, s -> tv.top() instanceof GridActivityTyped && s.contains("\"Harbour Nights\""));
        assertTrue(screen, tv.top() instanceof GridActivityTyped && screen.contains("\"Harbour Nights\"") && !screen.contains("\"Summer in Riga\""));
    }

    @Test
    public void profileLinkOpensTheSettingsTab() throws Exception {
        StandInServers.start();
        Tv tv = new Tv(Path.of("target/tv/ActivityMainTest"));
        tv.step("open:https://ott.operator.example/?deep_link_value=profile_screen");
        // The profile_screen link lands on ActivityMain with the settings tab both focused and
        // selected.
        String screen = until(tv, s -> tv.top() instanceof ActivityMain && s.contains("#tab_settings [focused] [selected]"));
        assertTrue(screen, tv.top() instanceof ActivityMain && screen.contains("#tab_settings [focused] [selected]"));
    }

    @Test
    public void kidsPageShowsTheKidsShowcaseRows() throws Exception {
        // The kids page has to show its own rows and a banner, but no continue-watching row.
        String screen = page(Pages.Kids.INSTANCE, KidsFragment.class, s -> s.contains("\"The Lost Kite\""));
        assertTrue(screen, screen.contains("\"For kids\"") && screen.contains("\"The Lost Kite\"") && screen.contains("BannerView") && !screen.contains("\"Continue watching\""));
    }

    @Test
    public void collectionsPageShowsTheCollectionsShowcaseRows() throws Exception {
        String screen = page(Pages.CollectionsShowcase.INSTANCE, CollectionsFragment.class, s -> s.contains("\"Award winners\""));
        assertTrue(screen, screen.contains("\"Family evening\"") && screen.contains("\"Award winners\"") && !screen.contains("\"Continue watching\""));
    }

    /** Starts the app and, once the main screen's home shows, opens the page with the main screen's router, as its tab would (AppConfig gives Kids and Collections no tab). */
    private static String page(Pages page, Class<?> fragment, Predicate<String> shown) throws Exception {
        StandInServers.start();
        Tv tv = new Tv(Path.of("target/tv/ActivityMainTest"));
        // from the launcher, whose connection check the showcase pages wait for
        tv.launch(5);
        // Allows up to 60 one-second waits for the launcher to hand over to ActivityMain, then up
        // to 30 more for its banners.
        for (int s = 0; s < 60 && !(tv.top() instanceof ActivityMain); s++) tv.waitSeconds(1);
        until(tv, s -> tv.top() instanceof ActivityMain && s.contains("BannerView"));
        ActivityMain main = (ActivityMain) tv.top();
        // The router gets the activity's fragment manager and the activity itself as Koin
        // parameters, so it opens pages in that activity's container.
        FeatureRouter router = KoinJavaComponent.get(FeatureRouter.class, null, () -> ParametersHolderKt.parametersOf(main.getSupportFragmentManager(), main));
        router.openPage(page);
        // A page counts as open when the fragment in fragmentContainerView is of the expected
        // class, and this is checked together with the caller's text test.
        Predicate<String> opened = s -> fragment.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerView));
        String screen = until(tv, opened.and(shown));
        // After a timeout the last screen comes back, so this assert tells whether the page itself
        // failed to open.
        assertTrue(screen, opened.test(screen));
        return screen;
    }

    /** The television of the last {@link #steps}. */
    private static Tv tv;

    /** Opens the main screen from the launcher, takes the steps (keys from its home tab, as the remote sends them) once it shows its rows, and waits for the screen. */
    private static String steps(Predicate<String> shown, String... steps) throws Exception {
        StandInServers.start();
        // Stored in the static field so the calling test can keep sending keys to the same app.
        tv = new Tv(Path.of("target/tv/ActivityMainTest"));
        // from the launcher, whose DRM session the content card waits for
        tv.launch(5);
        until(tv, s -> tv.top() instanceof ActivityMain && s.contains("BannerView"));
        // Two more seconds pass after the banners show, before the first key is sent.
        tv.waitSeconds(2);
        for (String step : steps) tv.step(step);
        return until(tv, shown);
    }

    /** Waits up to 30 seconds of app time for the screen to match; returns the last screen. */
    private static String until(Tv tv, Predicate<String> shown) throws Exception {
        // The screen is checked once before any wait, so a match that already shows returns at
        // once. After 30 misses, the last dump comes back for the caller's assert to print.
        String screen = tv.show("until");
        for (int s = 0; s < 30 && !shown.test(screen); s++) {
            tv.waitSeconds(1);
            screen = tv.show("until");
        }
        return screen;
    }
}
