// Small working replacement for an image picker library with this API (from(activity).choose(...)
// ...forResult(code, type), obtainPathResult(data)), which no registry serves: forResult opens the
// system picker (ACTION_GET_CONTENT for "<type>/*", several at once when more than one may be
// chosen) for the caller's request code, and obtainPathResult turns the returned picks into file
// paths (a content URI is copied into the app's cache first). Options the system picker has no
// place for (countable, capture, engine, original size) are taken and kept out of the way.
package picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import capture.CaptureStrategy;
import engine.PickerImageEngine;

public final class MediaPicker {
    /** The app context, for reading picked content URIs in obtainPathResult. */
    private static Context appContext;

    private final Activity activity;
    private final ArrayList<String> mimeTypes = new ArrayList<>();
    private int maxSelectable = 1;

    private MediaPicker(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static MediaPicker from(Activity activity) {
        return new MediaPicker(activity);
    }

    public MediaPicker choose(Set<MimeType> types) {
        for (MimeType type : types) {
            mimeTypes.add(type.type);
        }
        return this;
    }

    public MediaPicker countable(boolean countable) {
        return this;
    }

    public MediaPicker capture(boolean capture) {
        return this;
    }

    public MediaPicker showSingleMediaType(boolean single) {
        return this;
    }

    public MediaPicker captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public MediaPicker imageEngine(PickerImageEngine engine) {
        return this;
    }

    /**
     * Only whether more than one item may be picked reaches the system picker, which sets no upper
     * count, so a user can pick more than max here, while the library stops the selection at max.
     */
    public MediaPicker maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    public MediaPicker originalEnable(boolean enable) {
        return this;
    }

    public MediaPicker maxOriginalSize(int megabytes) {
        return this;
    }

    /** The system picker reports no selection while it is open: the picks come with the result. */
    public MediaPicker setOnSelectedListener(OnSelectedListener listener) {
        return this;
    }

    public void forResult(int requestCode, String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(type + "/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked files' paths, in the order picked; an empty list for no data. */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // A content URI gives the path of a copy in the cache's picker folder, named by time
            // and index with no extension, where the library returns the media file's own path; a
            // pick that cannot be read is left out.
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri, paths.size());
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String copyToCache(Uri uri, int index) {
        File dir = new File(appContext.getCacheDir(), "picker");
        File file = new File(dir, System.currentTimeMillis() + "-" + index);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public interface OnSelectedListener {
        void onSelected(List<Uri> uriList, List<String> pathList);
    }
}
