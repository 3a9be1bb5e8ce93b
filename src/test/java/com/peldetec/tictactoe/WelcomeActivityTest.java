/*
 * Starts the app from its launcher entry. A first splash is left with Back and must start nothing.
 * A second splash, opened with the launch intent, shows its title, animates and plays music, then
 * after a delay finishes and starts the game screen, which is built from that intent. Media info
 * and the async executor are set up as in the game tests.
 */
package com.peldetec.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the game as the launcher does: the splash, then the board it hands over to.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void splashPlaysThenHandsOverToTheGame() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The store can't be reached from here: the game's version check is not run.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Back during the splash delay leaves the app: that splash must open no game.
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.get().onBackPressed();
        // Destroying the left splash before the wait lets the later check show it starts no game
        // even after the delay.
        left.pause().stop().destroy();
        Context app = RuntimeEnvironment.getApplication();
        // The package's launcher entry must be the splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tvGameTitle).getVisibility());
        assertNotNull(splash.gamesLayout.getAnimation());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(splash.music).getState());
        // Nothing starts at once: the game opens only after the delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Polls in real time, up to 100 waits of 100 ms, ten seconds in all, and stops once the
        // splash is finishing.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, game.indicatorLayout.getVisibility());
    }
}
