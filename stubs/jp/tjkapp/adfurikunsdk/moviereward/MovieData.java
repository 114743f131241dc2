// Stand-in for the ad SDK, served by no registry: the ad that a movie event is about.
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieData {

    public String adfurikunAppId;
    public String adnetworkKey;

    public MovieData(String adfurikunAppId, String adnetworkKey) {
        this.adfurikunAppId = adfurikunAppId;
        this.adnetworkKey = adnetworkKey;
    }
}
