// Plain stand-in for a casting (DLNA-style) device on the local network; the device side is not
// rebuilt. It has a friendly name and records the URL it was told to play until it is stopped, so
// the caller's casting state can be shown and checked.
package casting;

public class CastDevice {
    private final String friendlyName;
    private String playingUrl;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void play(String url) {
        playingUrl = url;
    }

    public void stop() {
        playingUrl = null;
    }

    /** The URL the device plays, null when stopped. */
    public String getPlayingUrl() {
        return playingUrl;
    }
}
