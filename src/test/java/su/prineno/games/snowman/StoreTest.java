/*
 * Runs the store from a saved gift total. A buy goes through only when the total covers the price,
 * and tapping an item already owned only selects it. Back returns to the menu and saves, and Play
 * starts a game and saves too. The saved preferences are read back to check both paths.
 */
package su.prineno.games.snowman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying, selecting, Back and Play in the store. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Test
	public void buysWhatTheTotalAllowsSelectsAndSavesOnBack() {
		// Starts with 800 gifts and without snowballs bought.
		Host.preferences().edit().putInt("SNOWMAN_TOTALGIFTS", 800).putBoolean("SNOWMAN_SNOWBALLS", false).commit();
		Host host = Host.start(false);
		Screen_MainMenu menu = (Screen_MainMenu) host.screen();
		host.tap(menu.rectStore);
		Screen_Store store = (Screen_Store) host.screen();

		// Super boots cost 500, so the total drops from 800 to 300.
		host.tap(store.rect_sboots);
		assertTrue(Settings.buySuperBoots);
		assertEquals(300, Settings.totalGifts);
		// 300 is not enough for the super balloon, so neither the total nor the purchase changes.
		host.tap(store.rect_sBalloon);
		assertFalse(Settings.buySuperJet);
		assertEquals(300, Settings.totalGifts);
		// The total is not checked here. The later drop from 300 to 35 covers both the double jump
		// and the snowballs.
		host.tap(store.rect_doubleJump);
		assertTrue(Settings.buyDoubleJump);
		assertEquals(Settings.SELECT_DOUBLEJUMP, Settings.select);
		// Buying an item also selects it.
		host.tap(store.rect_snowBalls);
		assertEquals(35, Settings.totalGifts);
		assertEquals(Settings.SELECT_SNOWBALLS, Settings.select);
		// Tapping an owned item selects it again without charging anything.
		host.tap(store.rect_doubleJump);
		assertEquals(35, Settings.totalGifts);
		assertEquals(Settings.SELECT_DOUBLEJUMP, Settings.select);

		// Back returns to the same menu object and saves all the store's changes.
		host.tap(store.rect_back);
		assertEquals(menu, host.screen());
		SharedPreferences saved = Host.preferences();
		assertEquals(35, saved.getInt("SNOWMAN_TOTALGIFTS", 0));
		assertTrue(saved.getBoolean("SNOWMAN_SUPERBOOTS", false));
		assertFalse(saved.getBoolean("SNOWMAN_SUPERJET", true));
		assertTrue(saved.getBoolean("SNOWMAN_DOUBLEJUMP", false));
		assertTrue(saved.getBoolean("SNOWMAN_SNOWBALLS", false));
		assertEquals(Settings.SELECT_DOUBLEJUMP, saved.getInt("SNOWMAN_SELECT", 0));
	}

	@Test
	public void playStartsAGameAndSaves() {
		// With exactly 1000 gifts, the super balloon takes the whole total.
		Host.preferences().edit().putInt("SNOWMAN_TOTALGIFTS", 1000).commit();
		Host host = Host.start(false);
		host.tap(((Screen_MainMenu) host.screen()).rectStore);
		Screen_Store store = (Screen_Store) host.screen();

		host.tap(store.rect_sBalloon);
		host.tap(store.rect_play);
		assertTrue(host.screen() instanceof Screen_Game);
		assertEquals(0, Host.preferences().getInt("SNOWMAN_TOTALGIFTS", -1));
		assertTrue(Host.preferences().getBoolean("SNOWMAN_SUPERJET", false));
	}
}
