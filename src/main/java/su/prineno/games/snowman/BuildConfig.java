package su.prineno.games.snowman;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
