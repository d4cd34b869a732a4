package botX;

import android.content.Context;

/** Stand-in for the outside startup guard that the splash calls first; nothing serves it, and it only hands back its one instance. */
public class StartupGuard {
    private static final StartupGuard instance = new StartupGuard();

    public static StartupGuard get(Context context) {
        return instance;
    }
}
