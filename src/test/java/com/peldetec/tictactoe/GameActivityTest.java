/*
 * Drives the tic-tac-toe screen under Robolectric by tapping its nine cells, found by tags 0 to 8,
 * and its buttons. It then reads the outcome back from the activity's fields and from Robolectric
 * shadows: the resource each cell's drawable came from, the turn colour, the last spoken text,
 * toasts, dialogs and started intents. Each test gets a fresh, resumed activity from setUp, and
 * red moves first in every game played here, so a tap list alternates red, yellow, red. A private
 * inner class is reached by reflection.
 */
package com.peldetec.tictactoe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String STORE = "details?id=com.peldetec.tictactoe";
    private ActivityController<GameActivity> screen;
    private GameActivity game;

    @Before
    public void setUp() {
        // Gives every sound the activity loads a 60-second length and no preparation delay;
        // Robolectric's media player needs such info for a data source before it can be prepared
        // and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The store can't be reached from here: the version check started by onCreate is not run.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // setup() takes the activity through create, start and resume, so the board is shown and
        // clickable before any tap.
        screen = Robolectric.buildActivity(GameActivity.class).setup();
        game = screen.get();
    }

    private ImageView cell(int tag) {
        // Cells carry the string tags "0" to "8", and the search covers the whole window's view
        // tree.
        return (ImageView) game.getWindow().getDecorView().findViewWithTag(String.valueOf(tag));
    }

    /** Taps the cells with these tags, in turn. */
    private void tap(int... tags) {
        for (int tag : tags) {
            cell(tag).performClick();
        }
    }

    private static int piece(ImageView view) {
        // Returns the drawable resource id a cell or the indicator was set from, or 0 when it has
        // no drawable; resource ids are never 0, so 0 means an empty cell.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String spoken() {
        // Gives the last text handed to the speech engine, so it keeps the previous value when a
        // tap speaks nothing.
        return shadowOf(game.tts).getLastSpokenText();
    }

    private void assertTurn(int indicator, String colour) {
        assertEquals(indicator, piece(game.indicatorImage));
        assertEquals(Color.parseColor(colour), game.turnText.getCurrentTextColor());
    }

    @Test
    public void tapsPlaceRedThenYellowAndFilledCellsStay() {
        tap(4);
        assertEquals(R.drawable.red1, piece(cell(4)));
        // After red's move the indicator shows the blue1 piece, which yellow places, in orange,
        // while the voice names the player who has just moved.
        assertTurn(R.drawable.blue1, "#FEAB37");
        assertEquals("RED", spoken());
        tap(0);
        assertEquals(R.drawable.blue1, piece(cell(0)));
        assertTurn(R.drawable.red1, "#FF3738");
        assertEquals("Yellow", spoken());

        // Both cells are taken: the pieces stay, red keeps the turn and nothing new is spoken, so
        // a taken cell neither changes nor passes the turn.
        tap(0, 4);
        assertEquals(R.drawable.blue1, piece(cell(0)));
        assertEquals(R.drawable.red1, piece(cell(4)));
        assertTurn(R.drawable.red1, "#FF3738");
        assertEquals("Yellow", spoken());
    }

    @Test
    public void aLineWinsFreezesTheBoardAndTalliesAddUp() {
        // Red completes 2-5-8 on the last free cell: a win, not a draw.
        tap(0, 1, 2, 3, 5, 4, 7, 6, 8);
        assertEquals(View.VISIBLE, game.winnerLayout.getVisibility());
        assertEquals(View.INVISIBLE, game.indicatorLayout.getVisibility());
        // The winner's tally line comes first; the counts are games won so far.
        assertEquals("Red is Winner\nR - 1 Times\nY - 0 Times", game.winnerText.getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.winSound).getState());

        // Play Again keeps the tallies, as the next winner text shows Red still at 1.
        game.findViewById(R.id.btnStart).performClick();
        // Yellow completes 3-4-5; the board then takes no more taps.
        tap(0, 3, 1, 4, 8, 5, 2);
        assertEquals("Yellow is Winner\nY - 1 Times\nR - 1 Times", game.winnerText.getText().toString());
        assertEquals(0, piece(cell(2)));

        // Leaving the screen frees the speech engine and the last sound.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(game.tts).isShutdown());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.winSound).getState());
    }

    @Test
    public void aFullBoardWithNoLineIsADraw() {
        // Red gets 0, 2, 3, 7 and 8 and yellow 1, 4, 5 and 6; neither holds a line, so the ninth
        // move ends in a draw.
        tap(0, 1, 2, 4, 3, 5, 7, 6, 8);
        assertEquals(View.VISIBLE, game.winnerLayout.getVisibility());
        assertEquals("No Result", game.winnerText.getText().toString());
        assertEquals("No Result,Play Again", spoken());
    }

    @Test
    public void playAgainClearsTheBoardAndRedMovesFirst() {
        // Red completes 0-1-2 on the fifth move, so the board is frozen before Play Again is
        // pressed.
        tap(0, 3, 1, 4, 2);
        game.findViewById(R.id.btnStart).performClick();
        assertEquals(View.INVISIBLE, game.winnerLayout.getVisibility());
        assertEquals(View.VISIBLE, game.indicatorLayout.getVisibility());
        // The board array marks an empty cell with 2.
        assertArrayEquals(new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2}, game.board);
        assertEquals(0, piece(cell(0)));
        assertTurn(R.drawable.red1, "#FF3738");
        assertEquals("Red is the first turn", spoken());
        // The accepted tap shows the freeze after a win is lifted.
        tap(4);
        assertEquals(R.drawable.red1, piece(cell(4)));
    }

    private AlertDialog exit() {
        game.findViewById(R.id.btnExit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Thank You", title.getText().toString());
        return dialog;
    }

    private Intent choose(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the click posted; getNextStartedActivity then removes
        // and returns the next started intent, or null if none.
        shadowMainLooper().idle();
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void exitAsksForARatingInTheStoreOrCloses() {
        // Rating opens this package's store-app page and keeps the game open; the negative button
        // starts nothing and finishes the activity.
        assertEquals("market://" + STORE, choose(exit(), DialogInterface.BUTTON_POSITIVE).getDataString());
        assertFalse(game.isFinishing());
        assertNull(choose(exit(), DialogInterface.BUTTON_NEGATIVE));
        assertTrue(game.isFinishing());
    }

    @Test
    public void withNoStoreAppTheRatingOpensTheWebPage() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE));
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(web, ShadowResolveInfo.newResolveInfo("web", "org.browser"));
        // Only the web page resolves, and checkActivities(true) makes starting an unresolvable
        // intent throw ActivityNotFoundException, so the store-app intent fails and the web page
        // is expected instead.
        shadowOf(game.getApplication()).checkActivities(true);
        assertEquals(web.getData(), choose(exit(), DialogInterface.BUTTON_POSITIVE).getData());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        game.onBackPressed();
        assertEquals("Please click BACK again to exist", ShadowToast.getTextOfLatestToast());
        // 2001 ms is just past the two-second window, so this press counts as a first press again
        // and shows a second toast.
        shadowMainLooper().idleFor(Duration.ofMillis(2001));
        game.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(game.isFinishing());
        // No time has passed since the last press, so this one is inside the window and the
        // activity finishes.
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aStoreVersionOtherThanTheInstalledOneIsToldInAToast() throws Exception {
        Class<?> checker = Class.forName(GameActivity.class.getName() + "$VersionChecker");
        // The constructor takes the game activity as its only argument.
        Constructor<?> make = checker.getDeclaredConstructor(GameActivity.class);
        make.setAccessible(true);
        Object task = make.newInstance(game);
        // setAccessible lets the test call the result handler from outside the activity.
        Method post = checker.getDeclaredMethod("onPostExecute", Object.class);
        post.setAccessible(true);
        // A result of 1.0 and an empty result both leave no toast; only 2.0, which differs, shows
        // one naming that version.
        post.invoke(task, "1.0");
        post.invoke(task, "");
        assertEquals(0, ShadowToast.shownToastCount());
        post.invoke(task, "2.0");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2.0"));
    }
}
