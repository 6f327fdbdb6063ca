package app.events

import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeJsonObjBean

class MediaPlayEventBus(val code: Int, episode: MediaPlayEpisodeBean?, val playData: MediaPlayEpisodeJsonObjBean?)
