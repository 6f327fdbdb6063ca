package app.request

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the subscriptions of one request, so they can be disposed together.
 */
typealias DownloadRequest = CompositeDisposable
