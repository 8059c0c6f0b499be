// Stand-in for the private patch.tinker.app library (not served): the application references it keeps.
package patch.tinker.app.util;

import android.app.Application;
import android.content.Context;

public class TinkerGlobals {
    public static Application application;
    public static Context appContext;
}
