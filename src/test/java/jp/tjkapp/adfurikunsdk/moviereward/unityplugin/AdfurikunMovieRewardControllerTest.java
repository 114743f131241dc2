/*
 * Drives the rewarded movie plugin against the SDK stub, which prepares an ad as soon as loading
 * starts for a registered ID and then calls its one listener in order: onStartPlaying,
 * onFinishedPlaying, onAdClose, and onPrepareSuccess again if the ID is still loading. A
 * RecordingListener turns what the game is told into strings, so tests compare whole event lists.
 * setUp only builds the activity, and each test decides whether AdfurikunUnityManager.initialize
 * runs first.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieType;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

@RunWith(RobolectricTestRunner.class)
public class AdfurikunMovieRewardControllerTest {

    private Activity activity;
    /**
     * JUnit 4 builds a new test object for each test method, so every test starts with an empty
     * event list.
     */
    private final TestHost.RecordingListener listener = new TestHost.RecordingListener();

    @Before
    public void setUp() throws Exception {
        activity = TestHost.newActivity();
    }

    @Test
    public void playReportsEachStepToTheListenerOfItsId() {
        AdfurikunUnityManager.initialize(activity, "1.0");
        AdfurikunMovieRewardController.initialize(activity, "r1", listener);
        // This is true right after initialize because the stub prepares an ad as soon as loading
        // starts.
        assertTrue(AdfurikunMovieRewardController.isPrepared("r1"));

        AdfurikunMovieRewardController.play("r1");
        // An ID that the plugin did not register reaches no game listener.
        AdfurikunSdk.addAppId("other", AdfurikunMovieType.AdType.REWARD);
        AdfurikunSdk.startLoading("other");

        // The second onPrepareSuccess r1 comes from the stub preparing again after the close,
        // because r1 is still loading.
        assertEquals(Arrays.asList("onPrepareSuccess r1", "onStartPlaying r1 stand-in", "onFinishedPlaying r1 stand-in",
                "onAdClose r1 stand-in", "onPrepareSuccess r1"), listener.events);
    }

    @Test
    public void playingAnUnpreparedIdReportsFailedPlaying() {
        AdfurikunUnityManager.initialize(activity, "1.0");
        AdfurikunMovieRewardController.initialize(activity, "r2", listener);
        AdfurikunMovieRewardController.onPause();
        // onPause stops loading, so this play uses up the one prepared ad and nothing new is
        // prepared; clearing the events leaves only the result of the next play.
        AdfurikunMovieRewardController.play("r2");
        listener.events.clear();

        AdfurikunMovieRewardController.play("r2");

        assertEquals(Collections.singletonList("onFailedPlaying r2 stand-in"), listener.events);
    }

    @Test
    public void initializeBeforeSdkSetUpRegistersNothing() {
        // Without AdfurikunUnityManager.initialize the SDK flag stays false, and nothing reaches
        // the SDK, not even addAppId.
        AdfurikunMovieRewardController.initialize(activity, "r3", listener);

        assertFalse(AdfurikunMovieRewardController.isPrepared("r3"));
        assertEquals(Collections.emptyList(), TestHost.logs("AdfurikunSdk"));
        assertEquals(Collections.emptyList(), listener.events);
    }

    @Test
    public void pauseStopsAndResumeRestartsLoadingOfEachId() {
        AdfurikunUnityManager.initialize(activity, "1.0");
        AdfurikunMovieRewardController.initialize(activity, "r4", listener);
        AdfurikunMovieRewardController.initialize(activity, "r5", listener);

        AdfurikunMovieRewardController.onPause();
        // Each play uses up its prepared ad while loading is stopped, so both IDs stay unprepared
        // until onResume.
        AdfurikunMovieRewardController.play("r4");
        AdfurikunMovieRewardController.play("r5");
        assertFalse(AdfurikunMovieRewardController.isPrepared("r4"));
        assertFalse(AdfurikunMovieRewardController.isPrepared("r5"));

        listener.events.clear();
        AdfurikunMovieRewardController.onResume();

        assertTrue(AdfurikunMovieRewardController.isPrepared("r4"));
        assertTrue(AdfurikunMovieRewardController.isPrepared("r5"));
        // containsAll leaves the order of the two IDs unchecked.
        assertTrue(listener.events.containsAll(Arrays.asList("onPrepareSuccess r4", "onPrepareSuccess r5")));
    }

    @Test
    public void onDestroyUnregistersEveryId() {
        AdfurikunUnityManager.initialize(activity, "1.0");
        AdfurikunMovieRewardController.initialize(activity, "r6", listener);
        listener.events.clear();

        // The empty event list shows that after onDestroy neither onResume nor play reaches r6;
        // the stub would otherwise report onFailedPlaying for the play.
        AdfurikunMovieRewardController.onDestroy();
        AdfurikunMovieRewardController.onResume();
        AdfurikunMovieRewardController.play("r6");

        assertFalse(AdfurikunMovieRewardController.isPrepared("r6"));
        assertEquals(Collections.emptyList(), listener.events);
    }

    @Test
    public void mesOfBothControllersLogsAtDebugLevel() {
        AdfurikunMovieRewardController.mes("reward");
        AdfurikunMovieNativeAdViewController.mes("native");

        // Every entry under the tag must be at debug level; the list check after the loop then
        // fixes their order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
            assertEquals(Log.DEBUG, item.type);
        }
        assertEquals(Arrays.asList("reward", "native"), TestHost.logs("test"));
    }
}
