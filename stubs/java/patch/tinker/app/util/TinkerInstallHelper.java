// Stand-in for the private patch.tinker.app install helper (hot-patch host, not served): installs the served
// Tinker library with its default reporters and the app's result service (the manifest's SampleResultService),
// once per process.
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
            android.content.Context context = applicationLike.getApplication();
            TinkerInstaller.install(applicationLike, new com.tencent.tinker.lib.reporter.DefaultLoadReporter(context),
                    new com.tencent.tinker.lib.reporter.DefaultPatchReporter(context),
                    new com.tencent.tinker.lib.listener.DefaultPatchListener(context),
                    com.talnodex.tinker.SampleResultService.class, new com.tencent.tinker.lib.patch.UpgradePatch());
        }
    }
}
