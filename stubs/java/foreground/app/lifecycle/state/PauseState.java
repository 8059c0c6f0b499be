// Stand-in for the private foreground.app.lifecycle library (not served): keeps the paused flag.
package foreground.app.lifecycle.state;

public class PauseState {
    private static volatile boolean paused;

    public static void setPaused(boolean value) {
        paused = value;
    }
}
