/*
 * Holds the game's persistent state in static fields that screens read and write directly, and
 * copies that state to and from Android SharedPreferences. load fills every field, including the
 * high-score table through loadScore, with defaults for a fresh install. save writes everything
 * except the scores, which go through saveScore. addScore only changes the table in memory, so a
 * caller must call saveScore afterwards to keep the change.
 */
package su.prineno.games.snowman;

import android.content.SharedPreferences;

public class Settings {
	static final String LOG_TAG = "Settings";
	
    public static boolean soundEnabled;
    public static boolean buySuperBoots;
    public static boolean buySuperJet;
    public static boolean buyDoubleJump;
    public static boolean buySnowBalls;
    public static int totalGifts;
    public static int select;
    public static int voteCount;
    /**
     * These are the values for select; the store also sets select to 0 to mean neither item is
     * active.
     */
    public static final int SELECT_SNOWBALLS = 1;
    public static final int SELECT_DOUBLEJUMP = 2;
    
    public final static String file = "SNOWMAN_PREFERENCES";
    
    /**
     * Ten scores kept in descending order by addScore, with index 0 the highest.
     */
    public final static int[] highscores = new int[10];

    public static void load(SharedPreferences settings) {
    	
        Settings.soundEnabled = settings.getBoolean("SNOWMAN_SOUND", true);
        Settings.buySuperBoots = settings.getBoolean("SNOWMAN_SUPERBOOTS", false);
        Settings.buySuperJet = settings.getBoolean("SNOWMAN_SUPERJET", false);
        Settings.buyDoubleJump = settings.getBoolean("SNOWMAN_DOUBLEJUMP", false);
        // Defaults for a fresh install: sound on, snowballs already owned and selected, and 100
        // gifts to spend.
        Settings.buySnowBalls = settings.getBoolean("SNOWMAN_SNOWBALLS", true);
        Settings.totalGifts = settings.getInt("SNOWMAN_TOTALGIFTS", 100);
        Settings.select = settings.getInt("SNOWMAN_SELECT",SELECT_SNOWBALLS);
        Settings.voteCount = settings.getInt("SNOWMAN_VOTECOUNT",0);
        
        loadScore(settings);
    }
    
    public static void loadScore(SharedPreferences settings){
    	Settings.highscores[0] = settings.getInt("SNOWMAN_HIGHSCORE_0",0);
    	Settings.highscores[1] = settings.getInt("SNOWMAN_HIGHSCORE_1", 0);
    	Settings.highscores[2] = settings.getInt("SNOWMAN_HIGHSCORE_2", 0);
    	Settings.highscores[3] = settings.getInt("SNOWMAN_HIGHSCORE_3", 0);
    	Settings.highscores[4] = settings.getInt("SNOWMAN_HIGHSCORE_4", 0);
    	Settings.highscores[5] = settings.getInt("SNOWMAN_HIGHSCORE_5", 0);
    	Settings.highscores[6] = settings.getInt("SNOWMAN_HIGHSCORE_6", 0);
    	Settings.highscores[7] = settings.getInt("SNOWMAN_HIGHSCORE_7", 0);
    	Settings.highscores[8] = settings.getInt("SNOWMAN_HIGHSCORE_8", 0);
    	Settings.highscores[9] = settings.getInt("SNOWMAN_HIGHSCORE_9", 0);
    }
    
    public static void save(SharedPreferences settings) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SNOWMAN_SOUND", Settings.soundEnabled);
        editor.putBoolean("SNOWMAN_SUPERBOOTS", Settings.buySuperBoots);
        editor.putBoolean("SNOWMAN_SUPERJET", Settings.buySuperJet);
        editor.putBoolean("SNOWMAN_DOUBLEJUMP", Settings.buyDoubleJump);
        editor.putBoolean("SNOWMAN_SNOWBALLS", Settings.buySnowBalls);
        editor.putInt("SNOWMAN_TOTALGIFTS", Settings.totalGifts);
        editor.putInt("SNOWMAN_SELECT",Settings.select);
        editor.putInt("SNOWMAN_VOTECOUNT",Settings.voteCount);

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so save does not wait for storage.
        editor.apply();
    }
    
    public static void saveScore(SharedPreferences settings){
    	
    	SharedPreferences.Editor editor = settings.edit();
    	
    	editor.putInt("SNOWMAN_HIGHSCORE_0", Settings.highscores[0]);
    	editor.putInt("SNOWMAN_HIGHSCORE_1", Settings.highscores[1]);
        editor.putInt("SNOWMAN_HIGHSCORE_2", Settings.highscores[2]);
        editor.putInt("SNOWMAN_HIGHSCORE_3", Settings.highscores[3]);
        editor.putInt("SNOWMAN_HIGHSCORE_4", Settings.highscores[4]);
        editor.putInt("SNOWMAN_HIGHSCORE_5", Settings.highscores[5]);
        editor.putInt("SNOWMAN_HIGHSCORE_6", Settings.highscores[6]);
        editor.putInt("SNOWMAN_HIGHSCORE_7", Settings.highscores[7]);
        editor.putInt("SNOWMAN_HIGHSCORE_8", Settings.highscores[8]);
        editor.putInt("SNOWMAN_HIGHSCORE_9", Settings.highscores[9]);
    	
        editor.apply();
    }
    
    /**
     * Inserts the score before the first entry strictly smaller than it, shifting the rest down
     * one and dropping the old tenth. For example, [50,30,10,0,...] with 40 gives
     * [50,40,30,10,...]. Ties go after existing equal scores, and a score not above any entry is
     * discarded.
     */
    public static void addScore(int score) {
        for (int i = 0; i < 10; i++) {
            if (Settings.highscores[i] < score) {
                // shift lower scores down and insert at the first smaller one
                for (int j = 9; j > i; j--)
                	Settings.highscores[j] = Settings.highscores[j - 1];
                
                Settings.highscores[i] = score;
                return;
            }
        }
    }
    
    /**
     * Zeroes the table and saves it at once, unlike addScore.
     */
    public static void resetScore(SharedPreferences settings){
    	Settings.highscores[0] = 0;
    	Settings.highscores[1] = 0;
    	Settings.highscores[2] = 0;
    	Settings.highscores[3] = 0;
    	Settings.highscores[4] = 0;
    	Settings.highscores[5] = 0;
    	Settings.highscores[6] = 0;
    	Settings.highscores[7] = 0;
    	Settings.highscores[8] = 0;
    	Settings.highscores[9] = 0;
    	
    	saveScore(settings);
    }
}
