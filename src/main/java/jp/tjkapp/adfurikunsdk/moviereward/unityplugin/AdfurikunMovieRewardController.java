/*
 * Exposes reward-video ads to Unity as static calls, all run on the UI thread of the activity
 * passed to initialize. initialize records the app ID and, when the SDK is already initialized,
 * registers it with AdfurikunSdk, routes its events through AdfurikunUnityManager to one shared
 * listener and starts loading. That listener forwards each event to the single UnityMovieListener
 * stored by the latest initialize, so every app ID reports to the same receiver. The lifecycle
 * methods start, stop or unregister loading for every recorded app ID.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieType;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.MovieData;

/**
 * Unity用 広告表示クラス
 */
public class AdfurikunMovieRewardController {

    /**
     * Set by initialize; every method except isPrepared uses it, so initialize must come first.
     */
    private static Activity _activity                        = null;
    /**
     * Holds each app ID once. An ID is recorded even when the SDK is not yet initialized, so
     * onResume and onPause still start and stop loading for it.
     */
    private static List<String> appIdList                    = new ArrayList<String>();
    /**
     * Overwritten by each initialize, so the latest listener receives events for all app IDs.
     */
    private static UnityMovieListener _unityMovieListener    = null;
    /**
     * Created once by getMovieListener and shared by every app ID.
     */
    private static AdfurikunUnityManager.AdfurikunUnityMovieListener _movieListener= null;

    // コンストラクタ
  	private AdfurikunMovieRewardController() {
  	}

    /**
     * 初期化メソッド
     * @param activity 当クラスを生成しているアクティビティ
     * @param appID 管理サイトで取得したアプリID
     * @param unityMovieListener 広告準備完了/広告操作を通知するリスナ
     */
    public static void initialize(final Activity activity, final String appID, final UnityMovieListener unityMovieListener) {

        _activity = activity;
        _unityMovieListener = unityMovieListener;

        if (!appIdList.contains(appID)) {
            appIdList.add(appID);
        }

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // SDK 初期化済みの場合のみ登録
                if (AdfurikunSdk.isInitialize()) {

                    // Registers the ID as a reward ad and maps it to the shared listener. It then
                    // installs the manager's dispatching listener on the SDK;
                    // getAdfurikunMovieListener returns the same object on every call.
                    AdfurikunSdk.addAppId(appID, AdfurikunMovieType.AdType.REWARD);
                    AdfurikunUnityManager.addListener(appID, getMovieListener());
                    AdfurikunSdk.setAdfurikunMovieListener(AdfurikunUnityManager.getAdfurikunMovieListener());
                    // This nested runOnUiThread runs at once because it is already on the UI
                    // thread, so loading starts right after the listeners are set.
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdfurikunSdk.startLoading(appID);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the one listener lazily. onPrepareSuccess is forwarded on whatever thread the SDK
     * calls it from, while the other events are moved to the UI thread and reduced to app ID and
     * network key.
     */
    private static AdfurikunUnityManager.AdfurikunUnityMovieListener getMovieListener() {

        if (_movieListener == null) {
            _movieListener= new AdfurikunUnityManager.AdfurikunUnityMovieListener() {
                @Override
                public void onPrepareSuccess(String appID) {

                    if (_unityMovieListener != null) {
                        _unityMovieListener.onPrepareSuccess(appID);
                    }
                }

                @Override
                public void onStartPlaying(final MovieData movieData) {

                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (_unityMovieListener != null) {
                                _unityMovieListener.onStartPlaying(movieData.adfurikunAppId, movieData.adnetworkKey);
                            }
                        }
                    });
                }

                @Override
                public void onFinishedPlaying(final MovieData movieData) {

                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (_unityMovieListener != null) {
                                _unityMovieListener.onFinishedPlaying(movieData.adfurikunAppId, movieData.adnetworkKey);
                            }
                        }
                    });
                }

                @Override
                public void onFailedPlaying(final MovieData movieData) {

                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (_unityMovieListener != null) {
                                _unityMovieListener.onFailedPlaying(movieData.adfurikunAppId, movieData.adnetworkKey);
                            }
                        }
                    });
                }

                @Override
                public void onAdClose(final MovieData movieData) {

                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (_unityMovieListener != null) {
                                _unityMovieListener.onAdClose(movieData.adfurikunAppId, movieData.adnetworkKey);
                            }
                        }
                    });
                }
            };
        }

        return _movieListener;
    }

    /**
    * 広告表示の準備が出来ているかを判定する。<br>
    * 引数：appID:管理サイトで取得したアプリID<br>
    */
    public static boolean isPrepared(String appID) {
        // Answers directly on the calling thread without using _activity.
        return AdfurikunSdk.isPrepared(appID);
    }

    /**
     * 動画再生するメソッド
     * <p>
     * 引数：appID:管理サイトで取得したアプリID<br>
     * </p>
     */
    public static void play(final String appID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdfurikunSdk.play(appID);
            }
        });
    }

    /**
     * Restarts loading for every recorded app ID.
     */
    public static void onResume() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String appId : appIdList) {
                    AdfurikunSdk.startLoading(appId);
                }
            }
        });
    }

    public static void onPause() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String appId : appIdList) {
                    AdfurikunSdk.stopLoading(appId);
                }
            }
        });
    }

    /**
     * Unregisters each ID from the manager and the SDK. appIdList keeps the IDs, so a later
     * onResume still calls startLoading for them.
     */
    public static void onDestroy() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String appId : appIdList) {
                    AdfurikunUnityManager.removeListener(appId);
                    AdfurikunSdk.removeAppId(appId);
                }
            }
        });
    }

    /**
     * Writes the text to the debug log under the tag "test".
     */
    public static void mes (String mes){
        Log.d("test", mes);
    }
}
