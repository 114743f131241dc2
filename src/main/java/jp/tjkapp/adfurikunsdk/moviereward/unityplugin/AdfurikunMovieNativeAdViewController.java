/*
 * Bridges Unity calls to native video ad views, one per app ID, and reports their events back to
 * Unity as text messages. initialize adds a full-screen root layout to the activity and builds a
 * hidden view with load and video listeners. load, show, play, pause, hide and the auto-reload
 * methods then look the view up by app ID on the UI thread. show places the view inside the tagged
 * root layout at the given rectangle; hide pauses it and detaches it but keeps it in the map, so a
 * later show can add it again. Every event becomes a UnitySendMessage call to one fixed object and
 * method, with text built by convUnityMessage. The static _activity and _nativeViewMap are shared
 * by all methods, so initialize must run before any other call.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdViewListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdViewVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

public class AdfurikunMovieNativeAdViewController {

    /**
     * Set by initialize and used by every later method to reach the UI thread; it stays null until
     * initialize runs.
     */
    private static Activity _activity                                   = null;
    /**
     * Maps each app ID to its view. Entries are added only inside initialize's UI-thread task,
     * when the SDK is already initialized, and are removed only all at once by onDestroy.
     */
    private static HashMap<String, AdfurikunMovieNativeAdView> _nativeViewMap = new HashMap<String, AdfurikunMovieNativeAdView>();

    /**
     * Unity receives every event as a UnitySendMessage to this game object and method name, so
     * both must match the receiver on the Unity side.
     */
    private static final String UNITY_CALLBACK_OBJECT_NAME = "AdfurikunMovieNativeAdViewUtility";
    private static final String UNITY_CALLBACK_FUNC_NAME   = "MovieNativeAdViewCallback";
    /**
     * Tag of the root UnityLayout that getUnityLayout searches for in the window; NATIVEVIEW_PRE
     * plus an app ID tags each ad view placed inside it.
     */
    private static final String ADFURIKUN_ROOT             = "AdfurikunMoiveNativeViewRoot";
    private static final String NATIVEVIEW_PRE             = "AdfurikunMoiveNativeView_";

    /**
     * Stores the activity at once, but builds the view later on the UI thread, and only if
     * AdfurikunSdk is already initialized at that moment; otherwise nothing is registered and
     * later calls for this app ID do nothing.
     */
    public static void initialize(final Activity activity, final String appID) {

        _activity = activity;

        // Activity.runOnUiThread runs the task at once when called on the UI thread and queues it
        // otherwise, so tasks posted from one thread keep their order.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (AdfurikunSdk.isInitialize()) {

                    // Each initialize that finds the SDK initialized adds another full-size root
                    // view to the activity's content.
                    createUnityLayout(activity);

                    // Built at 320 by 180; show later resizes it with changeAdSize.
                    final AdfurikunMovieNativeAdView nativeAdView = new AdfurikunMovieNativeAdView(activity, 320, 180);
                    // A second initialize with the same app ID replaces the earlier map entry.
                    _nativeViewMap.put(appID, nativeAdView);
                    nativeAdView.init(activity, appID, AdfurikunMovieNativeAdView.LayoutPattern.LAYOUT_PATTERN_1, new AdfurikunMovieNativeAdViewListener() {
                        @Override
                        public void onNativeMovieAdViewLoadFinish(final String appID) {
                            // Callbacks are moved to the UI thread through the stored _activity
                            // before Unity is told.
                            _activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // UnitySendMessage is a native call; the catch drops the event
                                    // rather than crashing when the native Unity side is not
                                    // linked.
                                    try {
                                        UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME,
                                                convUnityMessage("LoadFinish", appID, ""));
                                    } catch (UnsatisfiedLinkError e) {
                                        // 何もしない
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNativeMovieAdViewLoadError(final AdfurikunMovieError errorObject, final String appID) {
                            _activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The third field carries the error type's ordinal, for
                                        // example "stateName:LoadError;appID:app1;adnetworkKey:2;"
                                        // for the third constant, or an empty value when no error
                                        // object is given; reordering MovieErrorType changes the
                                        // numbers Unity receives.
                                        UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME,
                                                convUnityMessage("LoadError", appID, errorObject != null ? Integer.toString(errorObject.errorType.ordinal()) : ""));
                                    } catch (UnsatisfiedLinkError e) {
                                        // 何もしない
                                    }
                                }
                            });
                        }
                    });

                    final AdfurikunNativeAdViewVideoListener nativeAdViewVideoListener = new AdfurikunNativeAdViewVideoListener() {
                        @Override
                        public void onNativeMovieAdViewPlayStart(final String appID) {
                            _activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME,
                                                convUnityMessage("PlayStart", appID, ""));
                                    } catch (UnsatisfiedLinkError e) {
                                        // 何もしない
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNativeMovieAdViewPlayFinish(final String appID, final Boolean isRewardComplete) {
                            _activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Sends the reward flag as "true" or "false" in the third
                                        // field.
                                        UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME,
                                                convUnityMessage("PlayFinish", appID, isRewardComplete.toString()));
                                    } catch (UnsatisfiedLinkError e) {
                                        // 何もしない
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNativeMovieAdViewPlayFail(final String appID, final AdfurikunMovieError error) {
                            _activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME,
                                                convUnityMessage("PlayFail", appID, error != null ? Integer.toString(error.errorType.ordinal()) : ""));
                                    } catch (UnsatisfiedLinkError e) {
                                        // 何もしない
                                    }
                                }
                            });
                        }
                    };

                    nativeAdView.setNativeAdViewVideoListener(nativeAdViewVideoListener);
                    // The view is hidden here and is not added to any layout until show attaches
                    // it.
                    nativeAdView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Posted to the UI thread, after any initialize posted before it; an unknown app ID is ignored.
     */
    public static void load(final String appID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_nativeViewMap.containsKey(appID)) {
                    _nativeViewMap.get(appID).load();
                }
            }
        });
    }

    public static void show(final String appID, final float x, final float y, final float width, final float height) {

        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Used to tell whether this app ID's view is already inside the root layout.
                final String nativeViewTag = NATIVEVIEW_PRE + appID;

                UnityLayout unityLayout = getUnityLayout(_activity);
                // Without the root layout that createUnityLayout adds, Unity gets a PlayFail that
                // carries OTHER_ERROR's ordinal.
                if (unityLayout == null) {
                    UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME,
                            convUnityMessage("PlayFail", appID, Integer.toString(AdfurikunMovieError.MovieErrorType.OTHER_ERROR.ordinal())));
                } else {
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Position is truncated toward zero while size is rounded: x 10.9 gives a left
                    // margin of 10, width 319.6 gives (int)(320.1) = 320, and width 319.4 gives
                    // 319.
                    adParams.leftMargin = (int)x;
                    adParams.topMargin = (int)y;
                    adParams.width = (int)(width+0.5f);
                    adParams.height = (int)(height+0.5f);
    
                    // An unknown app ID shows nothing and sends no message.
                    AdfurikunMovieNativeAdView nativeAdView = _nativeViewMap.get(appID);
                    if (nativeAdView != null) {
                        // If the view is already attached, it is only moved and resized.
                        if (unityLayout.findViewWithTag(nativeViewTag) != null) {
                            nativeAdView.setLayoutParams(adParams);
                        } else {
                            // A view may have only one parent, so it is detached from any earlier
                            // parent before it is added to the root layout.
                            ViewGroup parent = (ViewGroup) nativeAdView.getParent();
                            if (parent != null) {
                                parent.removeView(nativeAdView);
                            }
                            nativeAdView.setTag(nativeViewTag);
                            unityLayout.addView(nativeAdView, adParams);
                        }
                        // Resizes the ad content to the same rounded pixel size as the layout
                        // params before starting the video.
                        nativeAdView.changeAdSize(adParams.width, adParams.height);
                        nativeAdView.showVideo();
                    }
                }
            }
        });
    }

    public static void play(final String appID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_nativeViewMap.containsKey(appID)) {
                    _nativeViewMap.get(appID).playVideo();
                }
            }
        });
    }

    public static void pause(final String appID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_nativeViewMap.containsKey(appID)) {
                    _nativeViewMap.get(appID).pauseVideo();
                }
            }
        });
    }

    public static void hide(final String appID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Pauses before detaching. The view stays in _nativeViewMap, so a later show finds
                // no tagged child and adds it back.
                if (_nativeViewMap.containsKey(appID)) {
                    _nativeViewMap.get(appID).pauseVideo();

                    UnityLayout unityLayout = getUnityLayout(_activity);
                    if (unityLayout != null) {
                        unityLayout.removeView(_nativeViewMap.get(appID));
                    }
                }
            }
        });
    }

    public static void startAutoReload(final String appID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_nativeViewMap.containsKey(appID)) {
                    _nativeViewMap.get(appID).startAutoReload();
                }
            }
        });
    }

    public static void stopAutoReload(final String appID) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_nativeViewMap.containsKey(appID)) {
                    _nativeViewMap.get(appID).stopAutoReload();
                }
            }
        });
    }

    /**
     * Adds the UnityLayout with full-size FrameLayout params as extra content beside what the
     * activity already shows, tagged so that getUnityLayout can find it.
     */
    private static void createUnityLayout(final Activity activity) {

        FrameLayout.LayoutParams fullSizeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        UnityLayout unityLayout = new UnityLayout(activity);
        unityLayout.setTag(ADFURIKUN_ROOT);
        activity.addContentView(unityLayout, fullSizeParams);
    }

    private static UnityLayout getUnityLayout(Activity activity) {
        // Searches the whole window's view tree; returns null if no view carries the tag or if the
        // tagged view is not a UnityLayout.
        View root = activity.getWindow().getDecorView().findViewWithTag(ADFURIKUN_ROOT);
        UnityLayout unityLayout = null;
        if (root != null && root instanceof UnityLayout) {
            unityLayout = (UnityLayout) root;
        }
        return unityLayout;
    }

    public static void onResume() {
        // The emptiness check runs on the calling thread. Because the map is filled only after
        // _activity is set, a non-empty map also means _activity is set here.
        if (!_nativeViewMap.isEmpty()) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (AdfurikunMovieNativeAdView nativeAdView : _nativeViewMap.values()) {
                        if (nativeAdView != null) {
                            nativeAdView.onResume();
                        }
                    }
                }
            });
        }
    }

    public static void onPause() {
        // Forwards the activity pause to every registered view on the UI thread; nothing is posted
        // when no view exists.
        if (!_nativeViewMap.isEmpty()) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (AdfurikunMovieNativeAdView nativeAdView : _nativeViewMap.values()) {
                        if (nativeAdView != null) {
                            nativeAdView.onPause();
                        }
                    }
                }
            });
        }
    }

    public static void onDestroy() {
        if (!_nativeViewMap.isEmpty()) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes every view, then clears the map, so later calls for any app ID are
                    // ignored until initialize runs again.
                    for (AdfurikunMovieNativeAdView nativeAdView : _nativeViewMap.values()) {
                        if (nativeAdView != null) {
                            nativeAdView.remove();
                        }
                    }
                    _nativeViewMap.clear();
                }
            });
        }
    }

    /**
     * Writes the text to the debug log under the tag "test".
     */
    public static void mes (String mes){
        Log.d("test", mes);
    }

    /**
     * Builds the semicolon-separated text that Unity parses, with the third argument in the
     * adnetworkKey field; ("PlayFinish", "app1", "true") gives
     * "stateName:PlayFinish;appID:app1;adnetworkKey:true;".
     */
    private static String convUnityMessage(final String stateName, final String appID, final String errorMsg) {
        return "stateName:" + stateName + ";appID:" + appID + ";adnetworkKey:" + errorMsg + ";";
    }
}
