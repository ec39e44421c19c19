package nativegame;

import static org.junit.Assert.assertEquals;

import com.facebook.appevents.a.AdJniHelper;
import common.CallNative;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void nativeCallsReachTheGame() {
        AdJniHelper.onAdClosedSafe("inter_1", "admob");
        CallNative.nativeDialogCallBack(2);
        assertEquals("[native nativeOnAdClosed(inter_1, admob), native nativeDialogCallBack(2)]", NativeGame.lines().toString());
        assertEquals("000000000000000", RuntimeEnvironment.getApplication().getString(com.belvalix.libbulldog.R.string.facebook_app_id));
    }
}
