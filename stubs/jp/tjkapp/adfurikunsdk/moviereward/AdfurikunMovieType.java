// Stand-in for the ad SDK, served by no registry.
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieType {

    public enum AdType {
        REWARD
    }
}
