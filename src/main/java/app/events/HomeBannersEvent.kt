package app.events

import com.valritix.mediacorelib.bean.MediaBannerBean

class HomeBannersEvent(val banners: ArrayList<MediaBannerBean>)
