package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

/**
 * The game's side in tests: its activity, a listener that records what the game is told, and the
 * logs that the stand-ins write.
 */
class TestHost {

    /** A new game activity, with the SDK stand-in back to "not initialized" (statics outlive a test). */
    static Activity newActivity() throws Exception {
        Field initialized = AdfurikunSdk.class.getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the Unity stand-in logs for a native ad view callback. */
    static String unity(String stateName, String appID, String value) {
        return "AdfurikunMovieNativeAdViewUtility.MovieNativeAdViewCallback(stateName:" + stateName
                + ";appID:" + appID + ";adnetworkKey:" + value + ";)";
    }

    static class RecordingListener implements UnityMovieListener {

        final List<String> events = new ArrayList<String>();

        void record(String event) {
            events.add(event);
        }

        public void onPrepareSuccess(String appID) {
            record("onPrepareSuccess " + appID);
        }

        public void onStartPlaying(String appID, String adnetworkKey) {
            record("onStartPlaying " + appID + " " + adnetworkKey);
        }

        public void onFinishedPlaying(String appID, String adnetworkKey) {
            record("onFinishedPlaying " + appID + " " + adnetworkKey);
        }

        public void onFailedPlaying(String appID, String adnetworkKey) {
            record("onFailedPlaying " + appID + " " + adnetworkKey);
        }

        public void onAdClose(String appID, String adnetworkKey) {
            record("onAdClose " + appID + " " + adnetworkKey);
        }
    }
}
