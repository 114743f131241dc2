/*
 * Receives reward-video events for Unity: readiness by app ID, and play start, finish, failure and
 * close with a network key.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

public interface UnityMovieListener {
    public void onPrepareSuccess(String appID);
    public void onStartPlaying(String appID, String adnetworkKey);
    public void onFinishedPlaying(String appID, String adnetworkKey);
    public void onFailedPlaying(String appID, String adnetworkKey);
    public void onAdClose(String appID, String adnetworkKey);
}
