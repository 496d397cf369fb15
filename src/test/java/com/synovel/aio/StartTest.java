package com.synovel.aio;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start (README's start command runs this): IntroActivity opens the sign-up/login chooser; the screen's
 * activity and visible texts are printed and its picture is written to the file given by -Daio.shot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void startLandsOnTheChooser() throws Exception {
        Activity screen = AppDriver.start();
        List<String> texts = AppDriver.visibleTexts(screen);
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("texts: " + texts);
        AppDriver.screenshot(screen, System.getProperty("aio.shot", "target/start.png"));

        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.login_main).isShown());
        assertTrue(screen.findViewById(R.id.join_sjt).isShown());
    }
}
