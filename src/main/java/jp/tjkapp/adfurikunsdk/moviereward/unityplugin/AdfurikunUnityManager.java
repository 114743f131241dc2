/*
 * Initializes the Adfurikun SDK once for Unity and fans the SDK's single movie listener out to
 * per-app-ID listeners. A lazily created singleton holds a map from app ID to
 * AdfurikunUnityMovieListener, together with one AdfurikunMovieListener. Each SDK event looks up
 * the listener for its app ID and forwards the event unchanged, dropping it when no listener is
 * registered. addListener and removeListener change the map, so each event goes to whatever
 * registration is current when it arrives.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;

import java.util.HashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;

/**
 * Unity用 広告表示クラス
 */
public class AdfurikunUnityManager {

    /**
     * Platform name passed to setPlatformInfo together with the caller's version.
     */
    protected static final String PLATFORM_TYPE = "unity";

    private AdfurikunMovieListener mMovieListener;

    /**
     * One listener per app ID; putting an existing ID replaces its listener.
     */
    private HashMap<String, AdfurikunUnityMovieListener> mListenerMap = new HashMap<String, AdfurikunUnityMovieListener>();

    public static AdfurikunUnityManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Runs on the UI thread. If the SDK is already initialized, both steps are skipped, so
     * platform info is set only on the call that initializes it.
     */
    public static void initialize(final Activity activity, final String sdkVersion) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!AdfurikunSdk.isInitialize()) {
                    AdfurikunSdk.initialize(activity);
                    AdfurikunSdk.setPlatformInfo(PLATFORM_TYPE, sdkVersion);
                }
            }
        });
    }

    protected static void addListener(String appID, AdfurikunUnityMovieListener listener) {
        getInstance().mListenerMap.put(appID, listener);
    }

    protected static void removeListener(String appID) {
        getInstance().mListenerMap.remove(appID);
    }

    /**
     * Creates the dispatcher on the first call and returns that same instance afterwards.
     */
    protected static AdfurikunMovieListener getAdfurikunMovieListener() {
        final AdfurikunUnityManager manager = getInstance();
        if (manager.mMovieListener == null) {
            manager.mMovieListener = new AdfurikunMovieListener() {
                @Override
                public void onPrepareSuccess(String appID) {
                    // onPrepareSuccess dispatches by its appID argument; the other events use
                    // movieData.adfurikunAppId.
                    AdfurikunUnityMovieListener adfurikunUnityMovieListener = manager.getAdfurikunUnityMovieListener(appID);
                    if (adfurikunUnityMovieListener != null) {
                        adfurikunUnityMovieListener.onPrepareSuccess(appID);
                    }
                }

                @Override
                public void onStartPlaying(final MovieData movieData) {
                    AdfurikunUnityMovieListener adfurikunUnityMovieListener = manager.getAdfurikunUnityMovieListener(movieData.adfurikunAppId);
                    if (adfurikunUnityMovieListener != null) {
                        adfurikunUnityMovieListener.onStartPlaying(movieData);
                    }
                }

                @Override
                public void onFinishedPlaying(final MovieData movieData) {
                    AdfurikunUnityMovieListener adfurikunUnityMovieListener = manager.getAdfurikunUnityMovieListener(movieData.adfurikunAppId);
                    if (adfurikunUnityMovieListener != null) {
                        adfurikunUnityMovieListener.onFinishedPlaying(movieData);
                    }
                }

                @Override
                public void onFailedPlaying(final MovieData movieData) {
                    AdfurikunUnityMovieListener adfurikunUnityMovieListener = manager.getAdfurikunUnityMovieListener(movieData.adfurikunAppId);
                    if (adfurikunUnityMovieListener != null) {
                        adfurikunUnityMovieListener.onFailedPlaying(movieData);
                    }
                }

                @Override
                public void onAdClose(final MovieData movieData) {
                    AdfurikunUnityMovieListener adfurikunUnityMovieListener = manager.getAdfurikunUnityMovieListener(movieData.adfurikunAppId);
                    if (adfurikunUnityMovieListener != null) {
                        adfurikunUnityMovieListener.onAdClose(movieData);
                    }
                }
            };
        }
        return manager.mMovieListener;
    }

    private AdfurikunUnityMovieListener getAdfurikunUnityMovieListener(String appID) {
        return mListenerMap.get(appID);
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization creates exactly one instance.
     */
    private static class SingletonHolder {
        private static final AdfurikunUnityManager sInstance = new AdfurikunUnityManager();
    }

    /**
     * Carries the same events as AdfurikunMovieListener and is registered per app ID through
     * addListener.
     */
    protected interface AdfurikunUnityMovieListener {

        public void onPrepareSuccess(String appID);

        public void onStartPlaying(MovieData movieData);

        public void onFinishedPlaying(MovieData movieData);

        public void onFailedPlaying(MovieData movieData);

        public void onAdClose(MovieData movieData);
    }
}
