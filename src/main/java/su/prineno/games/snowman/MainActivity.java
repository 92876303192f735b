/*
 * Hands the GLActivity base a new Screen_Loading, bound to this activity, as its start screen.
 */
package su.prineno.games.snowman;

import su.prineno.games.framework.Screen;
import su.prineno.games.framework.impl.GLActivity;

public class MainActivity extends GLActivity{

	@Override
	public Screen getStartScreen() {
		return new Screen_Loading(this);
	}

	}
