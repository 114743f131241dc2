// Stand-in for the ad SDK, served by no registry: it logs each call, and an ad is ready as soon
// as loading starts for a registered app ID.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AdfurikunSdk {

    static final String TAG = "AdfurikunSdk";
    static final String ADNETWORK_KEY = "stand-in";

    private static boolean sInitialized;
    private static AdfurikunMovieListener sListener;
    private static final Set<String> sAppIds = new HashSet<String>();
    private static final Set<String> sLoading = new HashSet<String>();
    private static final Set<String> sPrepared = new HashSet<String>();

    public static void initialize(Activity activity) {
        Log.d(TAG, "initialize");
        sInitialized = true;
    }

    public static boolean isInitialize() {
        return sInitialized;
    }

    public static void setPlatformInfo(String platform, String version) {
        Log.d(TAG, "setPlatformInfo " + platform + " " + version);
    }

    public static void addAppId(String appId, AdfurikunMovieType.AdType adType) {
        Log.d(TAG, "addAppId " + appId + " " + adType);
        sAppIds.add(appId);
    }

    public static void removeAppId(String appId) {
        Log.d(TAG, "removeAppId " + appId);
        sAppIds.remove(appId);
        sLoading.remove(appId);
        sPrepared.remove(appId);
    }

    public static void setAdfurikunMovieListener(AdfurikunMovieListener listener) {
        sListener = listener;
    }

    public static void startLoading(String appId) {
        Log.d(TAG, "startLoading " + appId);
        if (sAppIds.contains(appId)) {
            sLoading.add(appId);
            // The ad counts as ready at once, with no network fetch, whereas the real SDK reports
            // onPrepareSuccess only after an ad has been fetched.
            prepare(appId);
        }
    }

    public static void stopLoading(String appId) {
        Log.d(TAG, "stopLoading " + appId);
        sLoading.remove(appId);
    }

    public static boolean isPrepared(String appId) {
        return sPrepared.contains(appId);
    }

    public static void play(String appId) {
        Log.d(TAG, "play " + appId);
        MovieData movieData = new MovieData(appId, ADNETWORK_KEY);
        if (!sPrepared.remove(appId)) {
            sListener.onFailedPlaying(movieData);
            return;
        }
        // All three events fire before play returns, whereas the real SDK sends them as the movie
        // plays and is closed by the user.
        sListener.onStartPlaying(movieData);
        sListener.onFinishedPlaying(movieData);
        sListener.onAdClose(movieData);
        if (sLoading.contains(appId)) {
            prepare(appId);
        }
    }

    private static void prepare(String appId) {
        sPrepared.add(appId);
        if (sListener != null) {
            sListener.onPrepareSuccess(appId);
        }
    }
}
