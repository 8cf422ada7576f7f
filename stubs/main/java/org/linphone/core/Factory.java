/*
 * Stand-in for the Linphone SIP engine (not served by any registry): entry point that makes
 * configs, cores and addresses, and holds the log settings (log lines go to logcat and, when
 * collection is on, to linphone.log in the collection folder).
 */
package org.linphone.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class Factory {
    private static Factory instance;

    private String logCollectionPath;
    private LogCollectionState logCollectionState = LogCollectionState.Disabled;
    private String loggerDomain = "linphone";
    private boolean logcatLogs = true;

    private Factory() {
    }

    public static synchronized Factory instance() {
        if (instance == null) {
            instance = new Factory();
        }
        return instance;
    }

    public void setLogCollectionPath(String path) {
        logCollectionPath = path;
    }

    public void enableLogCollection(LogCollectionState state) {
        logCollectionState = state;
    }

    public void setLoggerDomain(String domain) {
        loggerDomain = domain;
    }

    public void enableLogcatLogs(boolean enable) {
        logcatLogs = enable;
    }

    /** Config read from the factory file, then from the user file at path. */
    public Config createConfigWithFactory(String path, String factoryPath) {
        return new Config(path, factoryPath);
    }

    /** A Core (not started) using the given config. */
    public Core createCoreWithConfig(Config config, Context context) {
        return new Core(config, context);
    }

    /** Parses a SIP address; null when the text is not one. */
    public Address createAddress(String address) {
        return Address.parse(address);
    }

    synchronized void log(String message) {
        if (logcatLogs) {
            Log.i(loggerDomain, message);
        }
        if (logCollectionState == LogCollectionState.Enabled && logCollectionPath != null) {
            File file = new File(logCollectionPath, "linphone.log");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                out.write(System.currentTimeMillis() + " [" + loggerDomain + "] " + message + "\n");
            } catch (IOException e) {
                Log.w(loggerDomain, "cannot write " + file + ": " + e);
            }
        }
    }
}
