/*
 * Binds a list of home-page sections to a RecyclerView, giving each section its own nested grid,
 * list, horizontal strip, banner or big-picture layout. getItemViewType turns a section's style
 * code into a view type, and onCreateViewHolder turns that type into a layout and holder class.
 * onBindViewHolder then picks its branch by the holder's class, so all three methods must stay in
 * step when a style is added. For two app package ids read from AppConfig, styles 3, 5 and 6 get
 * other holders, and a style-6 section at position 0 becomes a shuffling three-item grid. Sections
 * arrive through setSections, and every bind builds a fresh child adapter and layout manager for
 * its row.
 */
package app.home.sections;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerAdapter;
import app.banner.LoopAdapter;
import app.media.parse.AppConfig;
import app.media.parse.AppFlowController;

import com.valritix.mediacorelib.R;
import com.valritix.mediacorelib.bean.MediaBannerBean;
import com.valritix.mediacorelib.bean.MediaInfoBean;
import com.valritix.mediacorelib.bean.SectionInfoBean;
import com.valritix.mediacorelib.custom.banner.BannerViewPager;
import com.valritix.mediacorelib.ui.activitys.MediaLeftMoreActivity;

import util.ImageLoader;
import json.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.IntConsumer;
import java.util.stream.IntStream;

/**
 * Shows one row per SectionInfoBean; each row's own items come from that section's getTv_list().
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
    /**
     * Starts empty, so the list shows no rows until setSections supplies data.
     */
    ArrayList<SectionInfoBean> sections = new ArrayList<>();

    /**
     * View-type ids produced by getItemViewType; onCreateViewHolder switches on the same numbers
     * as literals, so a field and its case there must change together. typeStyle6 is the fallback
     * type for unknown styles.
     */
    int typeStyle3 = 3;
    int typeStyle6 = 6;
    int typeStyle8 = 8;
    int typeStyle4 = 4;
    int typeStyle5 = 5;
    int typeStyle1 = 1;
    int typeStyle2 = 2;
    int typeStyle7 = 7;

    /**
     * Supplies the context for inflating and for child adapters, the lifecycle handed to banners,
     * and startActivity; requireContext throws IllegalStateException when the fragment is not
     * attached, so binding needs an attached fragment.
     */
    Fragment fragment;

    public SectionAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(SectionAdapter.SectionViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The holder's class was fixed when onCreateViewHolder ran for this position's view type,
        // and that class decides which branch below fills the row.
        SectionInfoBean sectionItem = sections.get(position);
        // Two-column grid showing every item in the section.
        if (holder instanceof TwoStyleHolder) {
            StyleAdapter styleAdapter = new StyleAdapter(fragment.requireContext());
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.requireContext(), 2);
            styleAdapter.setData(sectionItem.getTv_list());
            ((TwoStyleHolder) holder).title.setText(sectionItem.getName());
            ((TwoStyleHolder) holder).recyclerView.setLayoutManager(layoutManager);
            ((TwoStyleHolder) holder).recyclerView.setAdapter(styleAdapter);
            styleAdapter.setClickListener(new StyleAdapter.StyleClickListener() {
            });
        } else if (holder instanceof TwoStyleMoreHolder) {
            MediaStyleAdapter styleAdapter = new MediaStyleAdapter(fragment.requireContext());
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.requireContext(), 3);
            if(sectionItem.getTv_list().size() > 3){
                ((TwoStyleMoreHolder) holder).changeButton.setVisibility(View.VISIBLE);
                Random random = new Random();

                ArrayList<MediaInfoBean> list = new ArrayList<>();
                int size = sectionItem.getTv_list().size();
                // randomIndex with size 1 draws from [0, size - 1]; distinct drops repeats and
                // limit stops after three, which always ends because this branch needs more than
                // three items. Example: 5 items give nextInt(5), so three different indices out of
                // 0..4.
                IntStream.generate(() -> randomIndex(random,size, 1)).distinct().limit(3).forEach(new IntConsumer() {
                    @Override
                    public void accept(int index) {
                        list.add(sectionItem.getTv_list().get(index));
                    }
                });
                // The shown subset is a new list, so the section's own list keeps its order and
                // length.
                styleAdapter.setData(list);

            }else{
                ((TwoStyleMoreHolder) holder).changeButton.setVisibility(View.GONE);
                styleAdapter.setData(sectionItem.getTv_list());
            }

            ((TwoStyleMoreHolder) holder).title.setText(sectionItem.getName());
            ((TwoStyleMoreHolder) holder).recyclerView.setLayoutManager(layoutManager);
            ((TwoStyleMoreHolder) holder).recyclerView.setAdapter(styleAdapter);
            styleAdapter.setListener(new MediaStyleAdapter.OnStyleItemListener() {
            });

            ((TwoStyleMoreHolder) holder).changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TwoStyleMoreHolder) holder).changeButton.setVisibility(View.VISIBLE);
                    // Each click reruns the same three-distinct-index draw over the full list and
                    // replaces the grid's data, so a new set may repeat items shown before.
                    Random random = new Random();

                    ArrayList<MediaInfoBean> list = new ArrayList<>();
                    int size = sectionItem.getTv_list().size();
                    IntStream.generate(() -> randomIndex(random,size, 1)).distinct().limit(3).forEach(new IntConsumer() {
                        @Override
                        public void accept(int index) {
                            list.add(sectionItem.getTv_list().get(index));
                        }
                    });
                    styleAdapter.setData(list);
                }
            });
        } else if (holder instanceof HorizontalHolder) {
            // Horizontal strip of all items; tapping one opens its detail page through
            // AppFlowController.
            MediaMineAdapter mineAdapter = new MediaMineAdapter(fragment.requireContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false);
            mineAdapter.setData(sectionItem.getTv_list());
            ((HorizontalHolder) holder).title.setText(sectionItem.getName());
            ((HorizontalHolder) holder).recyclerView.setLayoutManager(layoutManager);
            ((HorizontalHolder) holder).recyclerView.setAdapter(mineAdapter);
            mineAdapter.setClickListener(new MediaMineAdapter.MediaClickListener() {
                @Override
                public void onItemClick(View view, MediaInfoBean bean) {
                    AppFlowController.Actions.openMediaDetail(fragment.requireContext(), bean);
                }
            });
        } else if (holder instanceof VerticalLeftHolder) {
            // Vertical list capped at three rows: more than three items shows the first three plus
            // a more button, otherwise all items and no button.
            MediaStyleLeftAdapter styleAdapter = new MediaStyleLeftAdapter(fragment.requireContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.requireContext());
            if (sectionItem.getTv_list().size() > 3) {
                // subList is a view over the section's list, not a copy; for example 7 items give
                // rows for indices 0..2.
                List<MediaInfoBean> videos = sectionItem.getTv_list().subList(0, 3);
                ((VerticalLeftHolder) holder).moreButton.setVisibility(View.VISIBLE);
                styleAdapter.setData(videos);
            } else {
                ((VerticalLeftHolder) holder).moreButton.setVisibility(View.GONE);
                styleAdapter.setData(sectionItem.getTv_list());
            }
            ((VerticalLeftHolder) holder).moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the whole section, serialized to JSON under the extra key mediasJson,
                    // to MediaLeftMoreActivity, so that screen gets every item rather than the
                    // three shown here.
                    Intent intent = new Intent(fragment.requireContext(), MediaLeftMoreActivity.class);
                    intent.putExtra("mediasJson", JsonHelper.JsonCodec.toJson(sectionItem));
                    fragment.startActivity(intent);
                }
            });
            ((VerticalLeftHolder) holder).title.setText(sectionItem.getName());
            ((VerticalLeftHolder) holder).recyclerView.setLayoutManager(layoutManager);
            ((VerticalLeftHolder) holder).recyclerView.setAdapter(styleAdapter);
            styleAdapter.setListener(new MediaStyleLeftAdapter.OnLeftStyleItemListener() {
            });
        } else if (holder instanceof ThreeStyleHolder) {
            // Three-column grid with every item in the section.
            MediaStyleAdapter styleAdapter = new MediaStyleAdapter(fragment.requireContext());
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.requireContext(), 3);
            styleAdapter.setData(sectionItem.getTv_list());
            ((ThreeStyleHolder) holder).title.setText(sectionItem.getName());
            ((ThreeStyleHolder) holder).recyclerView.setLayoutManager(layoutManager);
            ((ThreeStyleHolder) holder).recyclerView.setAdapter(styleAdapter);
            styleAdapter.setListener(new MediaStyleAdapter.OnStyleItemListener() {
            });

        } else if (holder instanceof BigPicHolder) {
            ((BigPicHolder) holder).title.setText(sectionItem.getName());
            // The first item fills the big card and the rest go to the grid below; an empty list
            // makes get(0) throw IndexOutOfBoundsException, so this style needs at least one item.
            MediaInfoBean firstItem = sectionItem.getTv_list().get(0);
            ((BigPicHolder) holder).type.setText(firstItem.getTitle());
            // Delayed so the card has been measured before the image is sized to it
            ((BigPicHolder) holder).cardLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.instance.loadImage(((BigPicHolder) holder).image, firstItem.getHar_pic(), ((BigPicHolder) holder).cardLayout.getMeasuredWidth(),((BigPicHolder) holder).cardLayout.getMeasuredHeight(),8,0);
                }
            }, 5);
            ((BigPicHolder) holder).cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppFlowController.Actions.openMediaDetail(fragment.requireContext(), firstItem);
                }
            });

            // Items from index 1 to the end: 4 items give a grid of 3, and a one-item section
            // gives an empty grid.
            List<MediaInfoBean> otherItems = sectionItem.getTv_list().subList(1, sectionItem.getTv_list().size());
            MediaStyleAdapter styleAdapter = new MediaStyleAdapter(fragment.requireContext());
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.requireContext(), 3);
            styleAdapter.setData(otherItems);
            ((BigPicHolder) holder).recyclerView.setLayoutManager(layoutManager);
            ((BigPicHolder) holder).recyclerView.setAdapter(styleAdapter);
            styleAdapter.setListener(new MediaStyleAdapter.OnStyleItemListener() {
            });
        } else if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).title.setText(sectionItem.getName());
            ((BannerHolder) holder).bannerPager.setLifecycle(fragment.getLifecycle());
            ((BannerHolder) holder).bannerPager.setCanLoop(true);
            ((BannerHolder) holder).bannerPager.setAutoPlay(true);
            ((BannerHolder) holder).bannerPager.setInterval(3);
            ((BannerHolder) holder).bannerPager.setCurrentItem(0);
            ((BannerHolder) holder).bannerPager.setIndicatorVisible(true);
            ((BannerHolder) holder).bannerPager.setAdapter(new BannerAdapter());

            // Builds one banner entry per item in the same order, so the position passed to the
            // click listener indexes straight back into getTv_list().
            ArrayList<MediaBannerBean> bannerItems = new ArrayList<>();
            for (MediaInfoBean infoBean :
                    sectionItem.getTv_list()) {
                MediaBannerBean bannerBean = new MediaBannerBean();
                bannerBean.setImg_url(infoBean.getHar_pic());
                bannerBean.setTitle(infoBean.getTitle());
                // The numeric news id is stored in its decimal string form.
                bannerBean.setJump_news_id(infoBean.getNews_id() + "");
                bannerItems.add(bannerBean);
            }
            ((BannerHolder) holder).bannerPager.setOnItemClickListener(new LoopAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Looks the clicked item up by banner position, which relies on the one-to-one
                    // order built above.
                    AppFlowController.Actions.openMediaDetail(fragment.requireContext(), sectionItem.getTv_list().get(pos));
                }
            });
            ((BannerHolder) holder).bannerPager.setData(bannerItems);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for an empty list and the list size otherwise, so the row count follows
        // whichever list setSections last supplied.
        if (sections.size() > 0){
            return sections.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        SectionInfoBean item = sections.get(position);

        // Any style without a case keeps this default and renders as the three-column grid.
        int viewType = typeStyle6;
        // Apart from style 12 (to 2) and the position-0 style-6 case below (to 8), each style code
        // maps to the view type with the same number.
        switch (item.style) {
            case 12:
                viewType = typeStyle2;
                break;
            case 1:
                viewType = typeStyle1;
                break;
            case 4: // Banner
                viewType = typeStyle4;
                break;
            case 3:
                viewType = typeStyle3;
                break;
            case 6:
                // For the two listed package ids, a style-6 section at adapter position 0 becomes
                // type 8, the shuffling grid; later style-6 rows and every other package stay type
                // 6. Because this depends on position, moving that section changes its view type.
                if (AppConfig.Companion.getAppPackage().equals("com.valritix.llysfxtx") || AppConfig.Companion.getAppPackage().equals("com.valritix.mediacore")) {
                    if (position == 0) {
                        viewType = typeStyle8;
                    } else {
                        viewType = typeStyle6;
                    }
                } else {
                    viewType = typeStyle6;
                }
                break;
            case 7:
                viewType = typeStyle7;
                break;
            case 5:
                viewType = typeStyle5;
                break;
            default:
                break;
        }

        return viewType;
    }

    @Override
    public SectionAdapter.SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts from the three-column layout and ThreeStyleHolder, which is what type 7, any type
        // without its own case, and type 8 outside the two listed packages all end up with.
        View itemView = View.inflate(fragment.requireContext(), R.layout.item_style_three, null);
        SectionViewHolder viewHolder = new ThreeStyleHolder(itemView);
        // Case numbers here match the typeStyle fields by value, not by reference.
        switch (viewType) {
            case 1:
                itemView = View.inflate(fragment.requireContext(), R.layout.item_style_hscrool, null);
                viewHolder = new HorizontalHolder(itemView);
                break;
            case 2:
                itemView = View.inflate(fragment.requireContext(), R.layout.item_style_vleft, null);
                viewHolder = new VerticalLeftHolder(itemView);
                break;
            case 3:
                itemView = View.inflate(fragment.requireContext(), R.layout.item_style_two, null);
                // For the two listed package ids, type 3 swaps to the vertical-left layout and
                // holder and the two-column view inflated just above is discarded; other packages
                // get TwoStyleHolder.
                if (AppConfig.Companion.getAppPackage().equals("com.valritix.llysfxtx") || AppConfig.Companion.getAppPackage().equals("com.valritix.mediacore")) {
                    itemView = View.inflate(fragment.requireContext(), R.layout.item_style_vleft, null);
                    viewHolder = new VerticalLeftHolder(itemView);
                } else {
                    viewHolder = new TwoStyleHolder(itemView);
                }
                break;
            case 4:
                itemView = View.inflate(fragment.requireContext(), R.layout.item_style_banner, null);
                viewHolder = new BannerHolder(itemView);
                break;
            case 5:
                itemView = View.inflate(fragment.requireContext(), R.layout.item_style_big_pic, null);
                // Type 5 is a big picture over a grid for most packages, but a horizontal strip
                // for the two listed ones.
                if (AppConfig.Companion.getAppPackage().equals("com.valritix.llysfxtx") || AppConfig.Companion.getAppPackage().equals("com.valritix.mediacore")) {
                    itemView = View.inflate(fragment.requireContext(), R.layout.item_style_hscrool, null);
                    viewHolder = new HorizontalHolder(itemView);
                } else {
                    viewHolder = new BigPicHolder(itemView);
                }
                break;
            case 6:
                // Type 6 likewise becomes a horizontal strip for the two listed packages; others
                // keep the three-column view inflated at the top.
                if (AppConfig.Companion.getAppPackage().equals("com.valritix.llysfxtx") || AppConfig.Companion.getAppPackage().equals("com.valritix.mediacore")) {
                    itemView = View.inflate(fragment.requireContext(), R.layout.item_style_hscrool, null);
                    viewHolder = new HorizontalHolder(itemView);
                } else {
                    viewHolder = new ThreeStyleHolder(itemView);
                }
                break;
            case 8:
                // Type 8 gets the two-column layout with TwoStyleMoreHolder, which
                // onBindViewHolder fills as a three-column shuffled grid.
                if (AppConfig.Companion.getAppPackage().equals("com.valritix.llysfxtx") || AppConfig.Companion.getAppPackage().equals("com.valritix.mediacore")) {
                    itemView = View.inflate(fragment.requireContext(), R.layout.item_style_two, null);
                    viewHolder = new TwoStyleMoreHolder(itemView);
                }
                break;
            default:
                break;
        }
        return viewHolder;
    }
    /**
     * 更新数据
     */
    public void setSections(ArrayList<SectionInfoBean> sections) {
        // Keeps the caller's list itself, not a copy; notifyDataSetChanged then rebinds every row,
        // which also rebuilds each row's child adapter.
        this.sections = sections;
        notifyDataSetChanged();
    }

    /**
     * Common base so onCreateViewHolder can return any of the holders below; onBindViewHolder
     * tells them apart with instanceof.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each holder looks its views up once by id, and those ids must exist in the layout
     * onCreateViewHolder inflates for it.
     */
    public class ThreeStyleHolder extends SectionViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public ThreeStyleHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.style_three_style_recyclerView);
            title = view.findViewById(R.id.style_three_style_cont);
        }
    }

    /**
     * Shares view ids with TwoStyleMoreHolder since both are built on the two-column layout; they
     * are separate classes so the instanceof checks can bind them differently.
     */
    public class TwoStyleHolder extends SectionViewHolder {
        TextView title;
        RecyclerView recyclerView;
        LinearLayout changeButton;

        public TwoStyleHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.style_two_style_recyclerView);
            title = view.findViewById(R.id.style_two_style_cont);
            changeButton = view.findViewById(R.id.style_two_style_change);
        }
    }

    public class TwoStyleMoreHolder extends SectionViewHolder {
        TextView title;
        RecyclerView recyclerView;
        LinearLayout changeButton;

        public TwoStyleMoreHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.style_two_style_recyclerView);
            title = view.findViewById(R.id.style_two_style_cont);
            changeButton = view.findViewById(R.id.style_two_style_change);
        }
    }


    /**
     * Also used for style 3 in the two listed packages; moreButton opens the full section list.
     */
    public class VerticalLeftHolder extends SectionViewHolder {
        TextView title;
        TextView moreButton;

        RecyclerView recyclerView;

        public VerticalLeftHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.style_vleft_style_recyclerView);
            title = view.findViewById(R.id.style_vleft_style_cont);
            moreButton = view.findViewById(R.id.style_vleft_style_more);
        }
    }

    /**
     * Used for style 1, and for styles 5 and 6 in the two listed packages.
     */
    public class HorizontalHolder extends SectionViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public HorizontalHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.style_hscrool_style_recyclerView);
            title = view.findViewById(R.id.style_hscrool_style_cont);
        }
    }

    /**
     * Built on the big-picture layout: the card and image show the first item and recyclerView
     * holds the rest.
     */
    public class BigPicHolder extends SectionViewHolder {
        TextView title;
        RecyclerView recyclerView;
        TextView type;
        TextView pubDate;
        CardView cardLayout;
        ImageView image;

        public BigPicHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.style_big_pic_style_recyclerView);
            title = view.findViewById(R.id.style_big_pic_cont);
            cardLayout = view.findViewById(R.id.item_big_pic_cont_layout);
            type = view.findViewById(R.id.item_big_pic_type);
            pubDate = view.findViewById(R.id.item_big_pic_pubdate);
            image = view.findViewById(R.id.item_big_pic);
        }

    }

    /**
     * bannerPager is configured and given fresh data on every bind, not once at creation.
     */
    public class BannerHolder extends SectionViewHolder {
        BannerViewPager bannerPager;
        TextView title;

        public BannerHolder(View view) {
            super(view);
            bannerPager = view.findViewById(R.id.item_style_banner_viewpager2);
            title = view.findViewById(R.id.style_banner_style_cont);
        }
    }

    // Random value in [0, bound - size]
    private static int randomIndex(Random random, int bound,int size){
        // Called with size 1, so bound 5 gives nextInt(5), any of 0..4, covering every valid list
        // index; a bound below size makes nextInt throw IllegalArgumentException.
        return random.nextInt(bound - size + 1);
    }
}
