// Stand-in for the private patch.tinker.app log bridge (not served): writes Tinker's log to android.util.Log.
package patch.tinker.app.log;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerLogImpl implements TinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String format, Object... args) {
        Log.v(tag, String.format(format, args));
    }

    @Override
    public void i(String tag, String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    @Override
    public void w(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }

    @Override
    public void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    @Override
    public void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, String.format(format, args), throwable);
    }
}
