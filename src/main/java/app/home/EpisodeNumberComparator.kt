/*
 * Orders episodes in ascending playlink_num order; a null element throws.
 */
package app.home

import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean

class EpisodeNumberComparator : Comparator<MediaPlayEpisodeBean?> {
  override fun compare(
    o1: MediaPlayEpisodeBean?,
    o2: MediaPlayEpisodeBean?
  ): Int {
    return compareValues(o1!!.playlink_num, o2!!.playlink_num)
  }
}
