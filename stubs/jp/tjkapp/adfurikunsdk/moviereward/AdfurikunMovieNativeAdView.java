// Stand-in for the ad SDK, served by no registry: a native movie ad view that logs each call;
// load gives it an ad, and playing an ad finishes at once with the reward.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdfurikunMovieNativeAdView extends FrameLayout {

    public enum LayoutPattern {
        LAYOUT_PATTERN_1
    }

    private String mAppId;
    private AdfurikunMovieNativeAdViewListener mListener;
    private AdfurikunNativeAdViewVideoListener mVideoListener;
    private boolean mHasAd;
    private boolean mAutoReload;

    public AdfurikunMovieNativeAdView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void init(Activity activity, String appID, LayoutPattern pattern, AdfurikunMovieNativeAdViewListener listener) {
        Log.d(AdfurikunSdk.TAG, "native init " + appID + " " + pattern);
        mAppId = appID;
        mListener = listener;
    }

    public void setNativeAdViewVideoListener(AdfurikunNativeAdViewVideoListener listener) {
        mVideoListener = listener;
    }

    public void load() {
        Log.d(AdfurikunSdk.TAG, "native load " + mAppId);
        if (mAppId.isEmpty()) {
            mListener.onNativeMovieAdViewLoadError(new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.OTHER_ERROR), mAppId);
            return;
        }
        mHasAd = true;
        mListener.onNativeMovieAdViewLoadFinish(mAppId);
    }

    public void changeAdSize(int width, int height) {
        Log.d(AdfurikunSdk.TAG, "native changeAdSize " + mAppId + " " + width + "x" + height);
    }

    public void showVideo() {
        Log.d(AdfurikunSdk.TAG, "native showVideo " + mAppId);
        setVisibility(VISIBLE);
        playVideo();
    }

    public void playVideo() {
        Log.d(AdfurikunSdk.TAG, "native playVideo " + mAppId);
        if (!mHasAd) {
            mVideoListener.onNativeMovieAdViewPlayFail(mAppId, new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.OTHER_ERROR));
            return;
        }
        mVideoListener.onNativeMovieAdViewPlayStart(mAppId);
        // Playback starts and finishes with the reward granted inside this one call, whereas the
        // real SDK reports these events only as the movie plays on screen.
        mVideoListener.onNativeMovieAdViewPlayFinish(mAppId, true);
        if (mAutoReload) {
            load();
        }
    }

    public void pauseVideo() {
        Log.d(AdfurikunSdk.TAG, "native pauseVideo " + mAppId);
    }

    public void startAutoReload() {
        Log.d(AdfurikunSdk.TAG, "native startAutoReload " + mAppId);
        mAutoReload = true;
    }

    public void stopAutoReload() {
        Log.d(AdfurikunSdk.TAG, "native stopAutoReload " + mAppId);
        mAutoReload = false;
    }

    public void onResume() {
        Log.d(AdfurikunSdk.TAG, "native onResume " + mAppId);
    }

    public void onPause() {
        Log.d(AdfurikunSdk.TAG, "native onPause " + mAppId);
    }

    public void remove() {
        Log.d(AdfurikunSdk.TAG, "native remove " + mAppId);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        mHasAd = false;
    }
}
