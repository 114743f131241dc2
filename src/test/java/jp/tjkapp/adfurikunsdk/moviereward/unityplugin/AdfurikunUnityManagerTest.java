/*
 * Checks that AdfurikunUnityManager.initialize sets up the SDK only on its first call: the second
 * call, with 3.0, logs nothing more, and the platform is reported as unity with the first version,
 * 2.0.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

@RunWith(RobolectricTestRunner.class)
public class AdfurikunUnityManagerTest {

    @Test
    public void initializeSetsUpTheSdkOnceAsUnity() throws Exception {
        Activity activity = TestHost.newActivity();

        AdfurikunUnityManager.initialize(activity, "2.0");
        AdfurikunUnityManager.initialize(activity, "3.0");

        assertTrue(AdfurikunSdk.isInitialize());
        assertEquals(Arrays.asList("initialize", "setPlatformInfo unity 2.0"), TestHost.logs("AdfurikunSdk"));
    }
}
