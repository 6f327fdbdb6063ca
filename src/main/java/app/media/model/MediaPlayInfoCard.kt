/*
 * Serves as the fragment's presenter type and adds nothing to BasePresenter.
 */
package app.media.model

import app.base.BasePresenter

class MediaPlayInfoCard : BasePresenter() {

}
