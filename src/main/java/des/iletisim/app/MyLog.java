/*
 * Writes info-level messages under one fixed tag, each overload adding its own prefix so boolean,
 * int, long and String values can be told apart when filtering the log.
 */
package des.iletisim.app;

import android.util.Log;

/**
 * - Log  ayırdetmek amaçlı kullanılan yapıdır.
 */
public class MyLog {
    private static final String TAG = "TAG_CIB_LOG";
    // Boolean
    public static void log(boolean data) {
        Log.i(TAG, "MyLog: " + data);
    }
    // Int
    public static void log(int data) {
        Log.i(TAG, "MyLog-Int: " + data);
    }
    // Long
    public static void log(long data) {
        Log.i(TAG, "MyLog-Long: " + data);
    }
    // String
    public static void log(String data) {
        Log.i(TAG, "MyLog-String: " + data);
    }
    // Empty
    public static void log() {
        Log.i(TAG, "MyLog-EMPTY");
    }
    // Class name and message
    public static void log(String log, String data) {
        // For example, log("Main", "start") writes "MyLog-className: Main:start"; a null part
        // prints as "null".
        Log.i(TAG, "MyLog-className: "+log+":"+data);
    }
}
