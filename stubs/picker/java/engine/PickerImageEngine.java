// Part of the image picker replacement (see picker/MediaPicker.java): the thumbnail loader a picker
// with its own grid would use. The system picker draws its own thumbnails, so this loads nothing.
package engine;

public class PickerImageEngine {
}
