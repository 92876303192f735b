/*
 * Checks the dialog that asks the player to vote, and where its buttons lead, using Robolectric's
 * shadows. The saved vote count sets whether the dialog appears when the player leaves a finished
 * run through the menu button. A button that opens a store is checked through the next started
 * activity. The vote count afterwards shows whether the dialog will ask again.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The vote dialog after more than nine finished games. */
@RunWith(RobolectricTestRunner.class)
public class VoteDialogTest {

	/**
	 * The data URI that both store buttons open.
	 */
	static final String MARKET = "market://details?id=su.prineno.games.snowman";

	@Test
	public void tenthGameAsksAndItsButtonsOpenTheStoreOrWait() {
		// The count saved before the start is 9, so this finished run is the one that brings up
		// the dialog.
		Host.preferences().edit().putInt("SNOWMAN_VOTECOUNT", 9).commit();
		Host host = Host.start(false);
		Screen_Game game = host.play();
		host.endRun();
		host.tap(game.rect_menu);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you like our game?", shadowOf(dialog).getMessage().toString());
		// The negative button is the one labelled YES, and it opens the store page.
		click(dialog, DialogInterface.BUTTON_NEGATIVE, "YES");
		assertEquals(MARKET, shadowOf(host.activity).getNextStartedActivity().getDataString());

		host.activity.voteDialog();
		// NO opens the store page as well, and it leaves the count at 10.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE, "NO");
		assertEquals(MARKET, shadowOf(host.activity).getNextStartedActivity().getDataString());
		assertEquals(10, Settings.voteCount);

		host.activity.voteDialog();
		// Later opens nothing and sets the count back to 0.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL, "Later");
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		assertEquals(0, Settings.voteCount);
	}

	@Test
	public void withoutAStoreAppTheWebPageOpens() {
		Host host = Host.start(false);
		// Makes Robolectric start only intents that some activity resolves. The market URI has no
		// handler here, so the web address is used.
		shadowOf(host.activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=su.prineno.games.snowman"));
		ResolveInfo browser = new ResolveInfo();
		browser.isDefault = true;
		// Registers a browser for the web intent so that it can resolve.
		shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(web, browser);

		host.activity.toGooglePlayStore();
		assertEquals(web.getData(), shadowOf(host.activity).getNextStartedActivity().getData());
	}

	@Test
	public void noDialogBeforeTenGamesOrWithoutConnection() {
		Host host = Host.start(false);
		Screen_Game game = host.play();
		// A first finished run, with no count saved, shows no dialog.
		host.endRun();
		host.tap(game.rect_menu);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Host.preferences().edit().putInt("SNOWMAN_VOTECOUNT", 10).commit();
		// Even with the count at 10, voteDialog shows nothing for this host.
		Host offline = Host.start(false, false);
		offline.activity.voteDialog();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	static void click(AlertDialog dialog, int which, String text) {
		assertEquals(text, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		// Runs the main looper so that the click handlers posted by the dialog finish before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
