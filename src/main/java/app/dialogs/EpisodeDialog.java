/*
 * Shows a pager dialog that splits an episode list into pages of 50 and gives each page an
 * EpisodeListFragment built from a JSON copy of that page's episodes plus the site and info beans.
 * setupEpisodes does all of the work: it builds tab titles from the list size, gives an adapter
 * that slices the list per page, opens the page holding the selected episode, and links the tabs
 * to the pager. When everything fits on one page, the tab strip is collapsed to zero height and
 * the whole list goes to a single fragment.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean;
import com.valritix.mediacorelib.bean.MediaPlayEpisodeJsonObjBean;
import com.valritix.mediacorelib.bean.MediaPlayInfoBean;
import com.valritix.mediacorelib.bean.MediaPlaySiteBean;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseDialog;
import app.home.EpisodeListFragment;
import json.JsonHelper;

public class EpisodeDialog extends BaseDialog {

    /**
     * Shows one EpisodeListFragment per page; its adapter is created in setupEpisodes.
     */
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    /**
     * Not read or written anywhere in this class; the opening page comes from the pageNow local in
     * setupEpisodes.
     */
    private int selectedPage = 0;
    private TextView closeView;

    public EpisodeDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_pop_play_episode;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View parentView) {
        viewPager = findViewById(R.id.pop_episode_viewPager);
        tabLayout = findViewById(R.id.pop_episode_tab_layout);
        closeView = findViewById(R.id.add_paster_close);
    }

    /**
     * selectedPosition is an index into the whole list; the fragment owning it is the only one
     * that receives a non-negative position, made relative to its page.
     */
    public void setupEpisodes(Fragment fragment, int selectedPosition, MediaPlaySiteBean siteBean, ArrayList<MediaPlayEpisodeBean> episodes, MediaPlayInfoBean infoBean){

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // One tab per 50 episodes; the first entry is a placeholder
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add("");
        // Integer division counts only full pages; the remainder check below adds one page for a
        // partial tail. With 120 episodes this gives 2, then 3.
        int totalPages = episodes.size()/50;

        // For example, selectedPosition 60 gives pageNow 1, and the fragment receives
        // 60 - 50 = 10.
        int pageNow = selectedPosition/50;
        if (episodes.size() % 50 != 0) {
            totalPages += 1;
        }

        // Two or more pages get titles of 1-based ranges, e.g. 120 episodes give "1-50", "51-100",
        // "101-120". The last range ends at the list size, not a multiple of 50. With 0 to 50
        // episodes no title is added, and the tab strip is collapsed instead.
        if (totalPages > 1){
            for (int i = 0; i < totalPages; i ++) {
                if (i != totalPages - 1){
                    tabTitles.add((i*50+1)+"-" + (i+1) * 50);
                }else {
                    tabTitles.add((i*50+1)+"-" + episodes.size());
                }
            }
        }else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = 0;
            tabLayout.setLayoutParams(params);
        }

        FragmentStateAdapter adapter = new FragmentStateAdapter(fragment) {
            @Override
            public Fragment createFragment(int pos) {
                // Only the placeholder title means a single page, so the full list and the
                // unchanged selectedPosition go to one fragment without any slicing.
                if (tabTitles.size() == 1){
                    MediaPlayEpisodeJsonObjBean mediaPlayEpisodeJsonObjBean = new MediaPlayEpisodeJsonObjBean();
                    mediaPlayEpisodeJsonObjBean.setPlayEpisodeList(episodes);
                    mediaPlayEpisodeJsonObjBean.setMediaPlaySiteBean(siteBean);
                    mediaPlayEpisodeJsonObjBean.setMediaPlayInfoBean(infoBean);
                    String episodeJson = JsonHelper.JsonCodec.toJson(mediaPlayEpisodeJsonObjBean);
                    return EpisodeListFragment.Companion.newInstance(selectedPosition, episodeJson);
                }

                MediaPlayEpisodeJsonObjBean mediaPlayEpisodeJsonObjBean = new MediaPlayEpisodeJsonObjBean();
                ArrayList<MediaPlayEpisodeBean> episodeList = new ArrayList<>();

                // Every page except the last takes exactly 50 items. The last page runs to the end
                // of the list, so a short tail such as 101-120 does not go past the list size.
                if (pos != getItemCount() - 1){
                    List<MediaPlayEpisodeBean> pageEpisodes = episodes.subList(pos * 50, (pos + 1) * 50);
                    for (MediaPlayEpisodeBean item : pageEpisodes) {
                        // Writes the item's absolute index onto the bean. These are the same
                        // objects as in the caller's list, so the change is visible there too.
                        item.setIndexPosition(pageEpisodes.indexOf(item)+pos*50);
                        episodeList.add(item);
                    }
                }else {
                    List<MediaPlayEpisodeBean> pageEpisodes = episodes.subList(pos * 50, episodes.size());
                    for (MediaPlayEpisodeBean item : pageEpisodes) {
                        item.setIndexPosition(pageEpisodes.indexOf(item)+pos*50);
                        episodeList.add(item);
                    }
                }
                mediaPlayEpisodeJsonObjBean.setPlayEpisodeList(episodeList);
                mediaPlayEpisodeJsonObjBean.setMediaPlayInfoBean(infoBean);
                mediaPlayEpisodeJsonObjBean.setMediaPlaySiteBean(siteBean);
                String episodeJson = JsonHelper.JsonCodec.toJson(mediaPlayEpisodeJsonObjBean);

                // Pages other than the selected one get -1 as their position.
                if (pageNow != pos){
                    return EpisodeListFragment.Companion.newInstance(-1, episodeJson);
                }else {
                    return EpisodeListFragment.Companion.newInstance(selectedPosition - pageNow * 50, episodeJson);
                }
            }

            @Override
            public int getItemCount() {
                if (tabTitles.size() == 1){
                    return 1;
                }
                return tabTitles.size() - 1;
            }
        };


        viewPager.setAdapter(adapter);

        // Opens on the page that holds the selected episode before the tabs are attached.
        viewPager.setCurrentItem(pageNow);
        new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        // position + 1 skips the placeholder at index 0. In the single-page case
                        // tabs get no text, since the strip is collapsed.
                        if (tabTitles.size() > 1){
                            tab.setText(tabTitles.get(position + 1));
                        }
                    }
                }).attach();
    }
}
