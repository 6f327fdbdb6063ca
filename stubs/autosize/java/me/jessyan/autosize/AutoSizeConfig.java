// Plain stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize), which no registry
// serves: it takes the setting the app makes and adapts no sizes.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the flag, unlike AndroidAutoSize, where it sets whether fragments may declare their
     * own adaptation.
     */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        return this;
    }
}
