/*
 * The start command's entry (the host's part, not the app's code): starts the server stand-ins, then runs the app
 * in Robolectric on a television (Tv) from its launcher, with the manifest's Application, and plays the steps of
 * -Dtv.steps (a list, or @file) one by one, showing the screen after the start and after each step.
 * Not a test: surefire runs it only when asked by name (README, "Start the program").
 */
package standins;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Tv.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvHost {
    /** Before the Application is made, so that the clients it builds trust the stand-ins' certificate. */
    @BeforeClass
    public static void servers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void run() throws Exception {
        Tv tv = new Tv(Path.of(System.getProperty("tv.out", "target/tv")));
        // -Dtv.launch=false skips the launcher, for runs that open a screen with a "start:" or "open:" step.
        if (Boolean.parseBoolean(System.getProperty("tv.launch", "true"))) {
            tv.launch(Integer.parseInt(System.getProperty("tv.settle", "5")));
            tv.show("start");
        }
        for (String step : Tv.steps(System.getProperty("tv.steps", ""))) {
            tv.step(step);
            tv.show(step);
        }
    }
}
