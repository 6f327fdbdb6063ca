/*
 * Callbacks for a download: start, percent progress, saved path, failure, finish.
 */
package app.download

interface DownloadListener {
	open fun onProgress(progress:Int)

	open fun onSuccess(filePath:String)

	open fun onStart()

	open fun onFailure(error:String)

	open fun onFinish()
}
