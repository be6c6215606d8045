// Stand-in for the Umeng analytics SDK (served, but its classes fail the JVM's bytecode verifier, and an
// analytics service is not rebuilt): keeps its settings; nothing leaves the device.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    private static EScenarioType scenarioType;
    private static boolean debugMode;
    private static boolean catchUncaughtExceptions;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
        catchUncaughtExceptions = catchExceptions;
    }

    /** Called before the process ends; there is nothing to send. */
    public static void onKillProcess(Context context) {
    }
}
