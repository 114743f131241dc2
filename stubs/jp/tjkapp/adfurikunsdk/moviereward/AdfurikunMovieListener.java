// Stand-in for the ad SDK, served by no registry: rewarded movie events.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieListener {
    void onPrepareSuccess(String appID);
    void onStartPlaying(MovieData movieData);
    void onFinishedPlaying(MovieData movieData);
    void onFailedPlaying(MovieData movieData);
    void onAdClose(MovieData movieData);
}
