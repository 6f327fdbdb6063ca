// Part of the image compressor replacement (see ImageCompressor.java): the result of one file's
// compression, reported on the main thread.
package compress;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
