/*
 * Under Robolectric each method here replaces the same-named static method of CallNative and only
 * records the call in NativeGame; nothing reaches the game. NativeGame prints snapshot byte arrays
 * by their length alone, such as byte[3].
 */
package nativegame;

import common.CallNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native game's side of CallNative: hands each call to NativeGame. */
@Implements(CallNative.class)
public class ShadowCallNative {
    @Implementation
    protected static void nativeSendMessage2Cpp(String fun, String param) {
        NativeGame.receive("nativeSendMessage2Cpp", fun, param);
    }

    @Implementation
    protected static void nativeDialogCallBack(int index) {
        NativeGame.receive("nativeDialogCallBack", index);
    }

    @Implementation
    protected static void nativeBulldogRequestInterstitialAdMapCallback(String deviceId) {
        NativeGame.receive("nativeBulldogRequestInterstitialAdMapCallback", deviceId);
    }

    @Implementation
    protected static void nativeLoadSnapshotResult(boolean success, String message, String snapshotName,
            String snapshotDescription, long progress, long lastModifiedTime, byte[] data) {
        NativeGame.receive("nativeLoadSnapshotResult", success, message, snapshotName, snapshotDescription,
                progress, lastModifiedTime, data);
    }

    @Implementation
    protected static void nativeSaveSnapshotResult(boolean success, String message, long saveModifiedTime,
            boolean onConflict, byte[] onConflictData, String onConflictDescription, long onConflictProgress,
            long onConflictLastModified, long onConflictPlayedTime) {
        NativeGame.receive("nativeSaveSnapshotResult", success, message, saveModifiedTime, onConflict,
                onConflictData, onConflictDescription, onConflictProgress, onConflictLastModified,
                onConflictPlayedTime);
    }

    @Implementation
    protected static void nativeConvertOldKVDataInt(String key, int value) {
        NativeGame.receive("nativeConvertOldKVDataInt", key, value);
    }

    @Implementation
    protected static void nativeConvertOldKVDataString(String key, String value) {
        NativeGame.receive("nativeConvertOldKVDataString", key, value);
    }

    @Implementation
    protected static void nativeConvertOldKVDataFloat(String key, float value) {
        NativeGame.receive("nativeConvertOldKVDataFloat", key, value);
    }

    @Implementation
    protected static void nativeConvertOldKVDataBool(String key, boolean value) {
        NativeGame.receive("nativeConvertOldKVDataBool", key, value);
    }

    @Implementation
    protected static void nativeRemoteConfigFetchComplete() {
        NativeGame.receive("nativeRemoteConfigFetchComplete");
    }
}
