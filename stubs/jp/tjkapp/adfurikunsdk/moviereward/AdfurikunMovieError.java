// Stand-in for the ad SDK, served by no registry.
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {

    public enum MovieErrorType {
        OTHER_ERROR
    }

    public MovieErrorType errorType;

    public AdfurikunMovieError(MovieErrorType errorType) {
        this.errorType = errorType;
    }
}
