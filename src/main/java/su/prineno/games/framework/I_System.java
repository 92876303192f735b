/*
 * Central service hub that each Screen receives. It hands out input, file and audio services,
 * switches screens and reports which one is current or the start one, and exposes preferences,
 * interstitial display, a vote dialog, exit and heap logging.
 */
package su.prineno.games.framework;

import android.content.SharedPreferences;

public interface I_System
{
    public Input getInput();

    public FileIO getFileIO();

    public Audio getAudio();

    public void displayInterstitial();

    public void setScreen(Screen screen);

    public Screen getCurrentScreen();

    public Screen getStartScreen();

    public void voteDialog();

    public SharedPreferences getSharedPreferences();

    public void exit();

    public void logHeap();
}
