// Stand-in for the private patch.tinker.app install helper (hot-patch host, not served): installs the served
// Tinker library with its default reporters, once per process.
package patch.tinker.app.util;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerInstallHelper {

    public static void init(ApplicationLike applicationLike) {
    }

    public static void setup() {
    }

    public static void setDebug(boolean debug) {
    }

    public static void install(ApplicationLike applicationLike) {
        if (!Tinker.isTinkerInstalled()) {
            TinkerInstaller.install(applicationLike);
        }
    }
}
