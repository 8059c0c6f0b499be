// Stand-in for the private patch.tinker.app install helper (hot-patch host, not served): no patch is installed.
package patch.tinker.app.util;

import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerInstallHelper {

    public static void init(ApplicationLike applicationLike) {
    }

    public static void setup() {
    }

    public static void setDebug(boolean debug) {
    }

    public static void install(ApplicationLike applicationLike) {
    }
}
