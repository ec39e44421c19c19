/*
 * Static native entry points through which Java reports results to the game's native code: generic
 * named messages, dialog answers, snapshot load and save results (with the other snapshot's data
 * on a conflict), per-type migration of old key-value settings, and the end of a remote config
 * fetch. Calling any of them before the game's native library is loaded throws
 * UnsatisfiedLinkError.
 */
package common;

/**
 * Calls into the native game. Each method is implemented by the game's native library.
 */
public class CallNative {
    public static native void nativeSendMessage2Cpp(String fun, String param);

    public static native void nativeDialogCallBack(int index);

    public static native void nativeBulldogRequestInterstitialAdMapCallback(String deviceId);

    public static native void nativeLoadSnapshotResult(boolean success, String message, String snapshotName,
            String snapshotDescription, long progress, long lastModifiedTime, byte[] data);

    public static native void nativeSaveSnapshotResult(boolean success, String message, long saveModifiedTime,
            boolean onConflict, byte[] onConflictData, String onConflictDescription, long onConflictProgress,
            long onConflictLastModified, long onConflictPlayedTime);

    public static native void nativeConvertOldKVDataInt(String key, int value);

    public static native void nativeConvertOldKVDataString(String key, String value);

    public static native void nativeConvertOldKVDataFloat(String key, float value);

    public static native void nativeConvertOldKVDataBool(String key, boolean value);

    public static native void nativeRemoteConfigFetchComplete();
}
