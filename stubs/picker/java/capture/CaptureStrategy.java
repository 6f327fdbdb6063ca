// Part of the image picker replacement (see picker/MediaPicker.java): where a photo taken from the
// picker would be stored (public or app storage, FileProvider authority, folder). The replacement
// offers no camera, so it only keeps the values.
package capture;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
