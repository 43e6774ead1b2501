package app.torribex.internetmanager;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
