// Stand-in for the ad SDK, served by no registry: native ad view load events.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieNativeAdViewListener {
    void onNativeMovieAdViewLoadFinish(String appID);
    void onNativeMovieAdViewLoadError(AdfurikunMovieError errorObject, String appID);
}
