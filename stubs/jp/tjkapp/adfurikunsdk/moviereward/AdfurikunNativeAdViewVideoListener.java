// Stand-in for the ad SDK, served by no registry: native ad view video events.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunNativeAdViewVideoListener {
    void onNativeMovieAdViewPlayStart(String appID);
    void onNativeMovieAdViewPlayFinish(String appID, Boolean isRewardComplete);
    void onNativeMovieAdViewPlayFail(String appID, AdfurikunMovieError error);
}
