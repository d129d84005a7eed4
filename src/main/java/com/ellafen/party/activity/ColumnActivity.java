/*
 * Builds a topic screen from two parts: a banner pager that advances on a timer, with a dot row
 * and a title, and several content sections filled from a catalog list. initWidget builds the
 * banner, shows the progress dialog, then loads the catalog JSON. It reads the JSON from the file
 * cache when there is no network, or fetches it through getSpecialCataLogs. Both paths parse the
 * "CATALOGS" array and call initData, which inflates each section from fixed list positions.
 * onStart and onStop start and stop a scheduled executor whose ScrollTask moves currentItem
 * forward and posts to handler, which turns the pager on the UI thread. Every section click goes
 * through intentAction, which passes the raw JSON in columnData to the child screen.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellafen.party.R;
import com.ellafen.party.bean.CataLogsArticles;
import com.ellafen.party.bean.CataLogsArticlesItem;
import com.ellafen.party.bean.SpecialCataLogItem;
import com.ellafen.party.bean.SpecialItemArticles;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.http.HttpRestClient;
import com.ellafen.party.utils.CommonUtils;
import com.ellafen.party.utils.FileCache;
import com.ellafen.party.utils.ImageLoadManager;
import com.ellafen.party.utils.JSONPaserUtils;
import com.ellafen.party.widget.MyProgressDialog;
import com.alibaba.fastjson.JSONObject;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ColumnActivity extends Activity {
    private Button btnBack;

    //轮播
    private List<ImageView> imageViews;
    private ViewPager viewPager;
    private TextView tv_title;
    /**
     * One dot per banner image; dots, titles and imageViews all have the length of imageResIds
     * and are indexed by the same page position.
     */
    private ImageView[] dots;
    private String[] titles;
    private LinearLayout layoutDots;

    //两学一做
    private LinearLayout layout2xue1zuo;
    /**
     * Section containers from activity_column; initData adds one inflated section view to each of
     * these and to layout2xue1zuo.
     */
    private LinearLayout layoutnumone, layoutthree, layoutrudangnayitian;
    private LinearLayout layoutMasses;
    /**
     * Catalog list parsed from the "CATALOGS" array. initData reads positions 0 through 4 without
     * checking the size, so the list must hold at least five items or get throws
     * IndexOutOfBoundsException.
     */
    private List<SpecialCataLogItem> listSpecial;
    private LinearLayout layoutoneline;
    private HttpRestClient httpClient;
    private ScrollView mScrollView;
    private ImageLoadManager mImageLoadManager;
    private FileCache fileCache;
    /**
     * Its length sets the banner page count in MyAdapter.getCount and the sizes of titles,
     * imageViews and dots, so all four stay in step.
     */
    private int[] imageResIds;
    /**
     * Shared by several click handlers; each one assigns a new Intent just before calling
     * startActivity, so no extras carry over between clicks.
     */
    private Intent intent;
    private MyProgressDialog proDialog;

    private LinearLayout layoutSpeech;
    private LinearLayout layoutWeekstar;
    private LinearLayout layoutCadres;
    private LinearLayout layoutService;


    //记录当前页
    private int currentItem = 0;
    /**
     * A new executor is created in every onStart and shut down in onStop, so the timer runs only
     * while the activity is started.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * A Handler built with no Looper binds to the Looper of the thread that creates it. Field
     * initialisers run when the activity is constructed on the main thread, so handleMessage runs
     * on the UI thread. The ViewPager must be changed there, not on the executor thread. The
     * message carries no data: the page comes from currentItem when the message is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);

        }
    };
    /**
     * Raw JSON from the last successful fetch, or from the cache when offline, passed to child
     * screens by intentAction.
     */
    private String columnData = "";
    private String href1 = "", href2 = "", href3 = "";
    /**
     * Overwritten in initData by the ID of the first sub-catalog of each section that has one, so
     * it ends with the value from the last such section.
     */
    private String massId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers below are created before initWidget because initWidget uses proDialog,
        // fileCache and, through getSpecialCataLogs, httpClient.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        // Registers this activity in the shared CommonUtils.subActivityStack list, which other
        // code can use to reach open sub-screens.
        CommonUtils.subActivityStack.add(this);
        httpClient = new HttpRestClient(this);

        mImageLoadManager = ImageLoadManager.getInstance(this);
        proDialog = new MyProgressDialog(this);
        fileCache = new FileCache(this);
        initWidget();
    }

    /**
     * 初始化View
     */
    private void initWidget() {
        // The back button only finishes this activity and sets no result, unlike a click on banner
        // page 0.
        btnBack = (Button) findViewById(R.id.button_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        layoutMasses = (LinearLayout) findViewById(R.id.layout_masses);

        layout2xue1zuo = (LinearLayout) findViewById(R.id.layout_2xue1zuo);
        layoutnumone = (LinearLayout) findViewById(R.id.layout_num_one);
        layoutthree = (LinearLayout) findViewById(R.id.layout_three);
        layoutrudangnayitian = (LinearLayout) findViewById(R.id.layout_ru_dang_na_yi_tian);


        // The banner pages come from this array; each drawable becomes one page, one title slot
        // and one dot.
        imageResIds = new int[]{
                R.drawable.liangxueyizuo,
        };

        // Only position 0 gets a title here. An unassigned slot stays null, so any image added
        // above also needs a title, or the title view is given null on that page.
        titles = new String[imageResIds.length];
        titles[0] = "两学一做";


        imageViews = new ArrayList<ImageView>();

        for (int i = 0; i < imageResIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageResIds[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The view id equals the page position.
            imageView.setId(i);
            // Copied into a final local so each click listener keeps the position of its own page.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on page 0 returns RESULT_OK with the extra "postion" set to 3 to the
                    // activity that started this one, then closes this screen.
                    if (position == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("postion", 3);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (position == 1) {
                        intentAction(SanyansanshiActivity.class);

                    } else if (position == 2) {
                        intentAction(ServiceDiaryActivity.class);

                    } else if (position == 3) {
                        intent = new Intent(ColumnActivity.this, ColumnChildActivity.class);
                        intent.putExtra("id", "8a847c523d613f65013d617a40840003");
                        intent.putExtra("title", "言论");
                        startActivity(intent);
                    } else if (position == 4) {
                        // fullScroll is posted so that it runs after pending layout passes, when
                        // the ScrollView knows its full content height.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });

                    }
                }
            });

            imageViews.add(imageView);
        }

        dots = new ImageView[imageResIds.length];


        layoutDots = (LinearLayout) findViewById(R.id.layout_dots);

        for (int i = 0; i < imageResIds.length; i++) {
            ImageView imageView = new ImageView(this);
            // Dot size depends on the value returned by getDisplayWidth. For any value other than
            // 2, 5 or 6, no LayoutParams are set here, and addView falls back to the
            // LinearLayout's default params.
            int width = CommonUtils.getDisplayWidth(this);
            if (width == 2) {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(12, 12));
            } else if (width == 5) {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(12, 12));
            } else if (width == 6) {
                imageView.setLayoutParams(new ViewGroup.LayoutParams(14, 14));
            }
            dots[i] = imageView;
            // A TextView holding two spaces is added before each dot and serves as a gap between
            // dots.
            TextView tv = new TextView(this);

            tv.setText("  ");
            // Only the first dot starts as page_on, to match the pager's first page, 0;
            // MyPageChangeListener keeps the dots in step after that.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.page_on);
            } else {
                dots[i].setBackgroundResource(R.drawable.page_off);
            }
            layoutDots.addView(tv);
            layoutDots.addView(imageView);
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(titles[0]);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        //发起http前显示loading...
        proDialog.show();
        if (!CommonUtils.isNetWorkNormal(this)) {
            //网络有问题
            String sCon = fileCache.readJson("Column");
            proDialog.dismissProgress();
            if (!TextUtils.isEmpty(sCon)) {
                //可以读到文档
                columnData = sCon;
                // The cached JSON must contain a "CATALOGS" array; it is turned back into a string
                // because JSONPaserUtils takes text, not a parsed array.
                listSpecial = JSONPaserUtils.paserJSONToSpecial(JSONObject.parseObject(sCon).getJSONArray("CATALOGS").toString());
                initData(listSpecial);
            }

        } else {
            getSpecialCataLogs();

        }
    }

    @Override
    protected void onStart() {
        // The first tick comes 1 second after start and then one every 2 seconds. A new executor
        // is needed because one that has been shut down cannot take new tasks.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // shutdown stops further ticks; a message already posted to handler can still turn the
        // pager once.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * Serves the prebuilt imageViews as pages. instantiateItem adds the page view to the pager and
     * returns that same view as the page key, so isViewFromObject can compare by identity.
     * destroyItem removes the view but keeps it in imageViews, so the same view is added again
     * when its page comes back.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Same length as imageViews, which initWidget fills from imageResIds.
            return imageResIds.length;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The state hooks do nothing, so the adapter saves no state of its own for the pager.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    /**
     * Runs on the executor thread. It only works out the next page and posts a message, leaving
     * the pager change to handler on the UI thread.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // This is the only block that locks on viewPager, so the lock orders ScrollTask runs
            // but not the writes made in onPageSelected.
            synchronized (viewPager) {
                // Wraps to the first page after the last. With three pages, currentItem goes 0, 1,
                // 2, 0; with one page, (0 + 1) % 1 is 0, so the pager stays on page 0.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            currentItem = pos;
            tv_title.setText(titles[pos]);
            // Sets the selected dot to page_on and every other dot to page_off. For example, with
            // pos 2 of 3, dot 2 is on and dots 0 and 1 are off.
            for (int i = 0; i < dots.length; i++) {
                dots[pos].setBackgroundResource(R.drawable.page_on);
                if (pos != i) {
                    dots[i].setBackgroundResource(R.drawable.page_off);
                }
            }
        }
    }


    /**
     * 获得专刊列表
     */
    private void getSpecialCataLogs() {
        // The raw body is cached under "Column" before parsing, so a later offline start can
        // rebuild the screen from it. Like the offline path, the body must contain a "CATALOGS"
        // array.
        Request request = new Request(HttpAPI.findNewZTCatalog());
        httpClient.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                System.out.println(data + res + "12345645879/7987987");
                proDialog.dismissProgress();
                columnData = data;
                fileCache.saveJson("Column", columnData);
                JSONObject jsonObject = JSONObject.parseObject(columnData);
                listSpecial = JSONPaserUtils.paserJSONToSpecial(jsonObject.getJSONArray("CATALOGS").toString());

                initData(listSpecial);
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                proDialog.dismissProgress();
                Toast.makeText(ColumnActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each child screen gets the whole catalog JSON under "data" and not just its own part. If
     * nothing was loaded, that value is the empty string from the field's initial value.
     */
    private void intentAction(Class<?> classes) {
        intent = new Intent(this, classes);
        intent.putExtra("data", columnData);
        startActivity(intent);
    }

    /**
     * One section header row in layout_masses that opens the given screen.
     */
    private void addEntry(String name, final Class<?> classes) {
        // Entries are appended to layoutMasses in call order.
        View entry = LinearLayout.inflate(this, R.layout.item_column1_layout, null);
        ((TextView) entry.findViewById(R.id.textview_column1)).setText(name);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAction(classes);
            }
        });
        layoutMasses.addView(entry);
    }

    /**
     * 装载数据
     */
    private void initData(List<SpecialCataLogItem> listSpecial) {

        // Prints each catalog item to standard output. Next it builds the screen from fixed
        // positions: 4 and 1 as header entries, then 2, 0, 1 and 3 as full sections. Views are
        // appended, not replaced, so a second call would add every section twice.
        for (int i = 0; i < listSpecial.size(); i++) {
            System.out.println("listSpecial" + i +1+ ":" + listSpecial.get(i).toString());


        }
        // Position 4 opens WeekStarActivity and position 1 opens DistrictActivity; the two rows
        // appear in that order.
        addEntry(listSpecial.get(4).getNAME(), WeekStarActivity.class);
        addEntry(listSpecial.get(1).getNAME(), DistrictActivity.class);

        //两学一做
        View xuezuoView = LinearLayout.inflate(this, R.layout.item_column_2xue1zuo, null);
        TextView tvColumnxuezuo = (TextView) xuezuoView.findViewById(R.id.textview_column_2xue1zuo);
        tvColumnxuezuo.setText(listSpecial.get(2).getNAME());
        LinearLayout layoutxuezuo = (LinearLayout) xuezuoView.findViewById(R.id.layout_special_2xue1zuo);
        layoutxuezuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAction(OneActivity.class);
            }
        });

        LinearLayout layoutTopLine_xuezuo = (LinearLayout) xuezuoView.findViewById(R.id.layout_top_2xue1zuo);
        layoutTopLine_xuezuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAction(OneActivity.class);
            }
        });
        LinearLayout layoutxuezuoContent = (LinearLayout) xuezuoView.findViewById(R.id.layout_content_2xue1zuo);
        //获取三级目录
        List<CataLogsArticles> listCataLogs_xuezuo = listSpecial.get(2).getCATALOGS();
        //获得文章
        List<SpecialItemArticles> listSpecialItem_xuezuo = listSpecial.get(2).getARTICLES();
        //判断有无目录
        if (listCataLogs_xuezuo != null) {
            // The bound of 1 limits the loop to the first sub-catalog, even when there are more.
            for (int j = 0; j < 1; j++) {
                View topView = LinearLayout.inflate(this, R.layout.item_column_2xue1zuo_2, null);

                TextView tx = (TextView) topView.findViewById(R.id.textview_top_2xue1zuo_2);
                tx.setText("头条");
                tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intentAction(OneActivity.class);
                    }
                });
                massId = listCataLogs_xuezuo.get(j).getID();
                LinearLayout layoutChild = (LinearLayout) topView.findViewById(R.id.layout_child_2xue1zuo_2);
                //获取到每一个小列表
                List<CataLogsArticlesItem> listArticles = listCataLogs_xuezuo.get(j).getARTICLES();
                int size1 = listArticles.size();

                //最多显示5条
                if (size1 >= 5) {
                    size1 = 5;
                }
                for (int x = 0; x < size1; x++) {
                    View child = LinearLayout.inflate(this, R.layout.item_column4_layout, null);
                    //小模块新闻
                    ImageView ivNews = (ImageView) child.findViewById(R.id.imageview_news);
                    //小模块 。
                    ImageView ivDian = (ImageView) child.findViewById(R.id.imageview_dian);

                    TextView tvTitle = (TextView) child.findViewById(R.id.textview_title);
                    TextView tvContext = (TextView) child.findViewById(R.id.textview_content);
                    View view_line = child.findViewById(R.id.view_line_2);
                    // Only the last row hides its divider. Each row sets the divider state both
                    // ways, so a row is never left with the layout's default. With size1 = 5, only
                    // row 4 hides it.
                    if (x == size1 - 1) {
                        view_line.setVisibility(View.GONE);
                    } else {
                        view_line.setVisibility(View.VISIBLE);
                    }
                    // A non-empty LOGO shows the picture with its summary and hides the bullet; an
                    // empty one shows the title with only the bullet. Both branches set all three
                    // views so that each row's state is complete.
                    if (!TextUtils.isEmpty(listArticles.get(x).getLOGO())) {
                        ivNews.setVisibility(View.VISIBLE);
                        tvContext.setVisibility(View.VISIBLE);
                        ivDian.setVisibility(View.GONE);
                        mImageLoadManager.displayImg(listArticles.get(x).getLOGO(), ivNews);
                        tvContext.setText(listArticles.get(x).getSUMMARY());

                    } else {
                        ivNews.setVisibility(View.GONE);
                        tvContext.setVisibility(View.GONE);
                        ivDian.setVisibility(View.VISIBLE);

                    }
                    tvTitle.setText(listArticles.get(x).getTITLE());
                    // Copied into final locals so each row's click listener opens its own article.
                    // href is passed as an empty string.
                    final String webId = listArticles.get(x).getID();
                    final String webTitle = listArticles.get(x).getTITLE();
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent = new Intent(ColumnActivity.this, WebKitViewActivity.class);
                            intent.putExtra("ID", webId);
                            intent.putExtra("TITLE", webTitle);
                            intent.putExtra("href", "");
                            startActivity(intent);
                        }
                    });


                    layoutChild.addView(child);
                }
                layoutxuezuoContent.addView(topView);
            }

        } else {
            // The flat list has no five-row cap, and only the last row's divider is hidden; the
            // other rows keep the visibility from column_item_layout.
            int size = listSpecialItem_xuezuo.size();
            for (int j = 0; j < size; j++) {


                View child = LinearLayout.inflate(this, R.layout.column_item_layout, null);
                TextView tvTitle = (TextView) child.findViewById(R.id.textview_title);
                tvTitle.setText(listSpecialItem_xuezuo.get(j).getTITLE());
                final String webId = listSpecialItem_xuezuo.get(j).getID();
                final String webTitle = listSpecialItem_xuezuo.get(j).getTITLE();
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(ColumnActivity.this, WebKitViewActivity.class);
                        intent.putExtra("ID", webId);
                        intent.putExtra("TITLE", webTitle);
                        intent.putExtra("href", "");
                        startActivity(intent);
                    }
                });
                View line = child.findViewById(R.id.view_line);
                if (j == size - 1) {
                    line.setVisibility(View.GONE);
                }
                layoutxuezuoContent.addView(child);
            }
        }
        layout2xue1zuo.addView(xuezuoView);
        // The section for position 0 follows the same pattern as the one above. It uses the
        // item_column2_layout top row, and each click opens MassLineActivity.
        View masses = LinearLayout.inflate(this, R.layout.item_column1_layout, null);
        TextView tvColumn1 = (TextView) masses.findViewById(R.id.textview_column1);
        // Index 0 feeds the masses block, and its clicks open MassLineActivity.
        tvColumn1.setText(listSpecial.get(0).getNAME());
        LinearLayout layoutMass = (LinearLayout) masses.findViewById(R.id.layout_special);
        layoutMass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAction(MassLineActivity.class);
            }
        });

        LinearLayout layoutTopLine = (LinearLayout) masses.findViewById(R.id.layout_top);
        layoutTopLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAction(MassLineActivity.class);
            }
        });
        LinearLayout layoutMassesContent = (LinearLayout) masses.findViewById(R.id.layout_content);
        //获取三级目录
        List<CataLogsArticles> listCataLogs = listSpecial.get(0).getCATALOGS();
        //获得文章
        List<SpecialItemArticles> listSpecialItem = listSpecial.get(0).getARTICLES();
        //判断有无目录
        if (listCataLogs != null) {
            for (int j = 0; j < 1; j++) {
                View topView = LinearLayout.inflate(this, R.layout.item_column2_layout, null);

                TextView tx = (TextView) topView.findViewById(R.id.textview_top);
                tx.setText("头条");
                tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intentAction(MassLineActivity.class);
                    }
                });
                // This section overwrites massId if it has a sub-catalog.
                massId = listCataLogs.get(j).getID();
                LinearLayout layoutChild = (LinearLayout) topView.findViewById(R.id.layout_child);
                //获取到每一个小列表
                List<CataLogsArticlesItem> listArticles = listCataLogs.get(j).getARTICLES();
                int size1 = listArticles.size();

                //最多显示5条
                if (size1 >= 5) {
                    size1 = 5;
                }
                for (int x = 0; x < size1; x++) {
                    View child = LinearLayout.inflate(this, R.layout.item_column4_layout, null);
                    //小模块新闻
                    ImageView ivNews = (ImageView) child.findViewById(R.id.imageview_news);
                    //小模块 。
                    ImageView ivDian = (ImageView) child.findViewById(R.id.imageview_dian);

                    TextView tvTitle = (TextView) child.findViewById(R.id.textview_title);
                    TextView tvContext = (TextView) child.findViewById(R.id.textview_content);
                    View view_line = child.findViewById(R.id.view_line_2);
                    if (x == size1 - 1) {
                        view_line.setVisibility(View.GONE);
                    } else {
                        view_line.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(listArticles.get(x).getLOGO())) {
                        ivNews.setVisibility(View.VISIBLE);
                        tvContext.setVisibility(View.VISIBLE);
                        ivDian.setVisibility(View.GONE);
                        mImageLoadManager.displayImg(listArticles.get(x).getLOGO(), ivNews);
                        tvContext.setText(listArticles.get(x).getSUMMARY());

                    } else {
                        ivNews.setVisibility(View.GONE);
                        tvContext.setVisibility(View.GONE);
                        ivDian.setVisibility(View.VISIBLE);

                    }
                    tvTitle.setText(listArticles.get(x).getTITLE());
                    final String webId = listArticles.get(x).getID();
                    final String webTitle = listArticles.get(x).getTITLE();
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent = new Intent(ColumnActivity.this, WebKitViewActivity.class);
                            intent.putExtra("ID", webId);
                            intent.putExtra("TITLE", webTitle);
                            intent.putExtra("href", "");
                            startActivity(intent);
                        }
                    });


                    layoutChild.addView(child);
                }
                layoutMassesContent.addView(topView);
            }

        } else {
            int size = listSpecialItem.size();
            for (int j = 0; j < size; j++) {


                View child = LinearLayout.inflate(this, R.layout.column_item_layout, null);
                TextView tvTitle = (TextView) child.findViewById(R.id.textview_title);
                tvTitle.setText(listSpecialItem.get(j).getTITLE());
                final String webId = listSpecialItem.get(j).getID();
                final String webTitle = listSpecialItem.get(j).getTITLE();
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(ColumnActivity.this, WebKitViewActivity.class);
                        intent.putExtra("ID", webId);
                        intent.putExtra("TITLE", webTitle);
                        intent.putExtra("href", "");
                        startActivity(intent);
                    }
                });
                View line = child.findViewById(R.id.view_line);
                if (j == size - 1) {
                    line.setVisibility(View.GONE);
                }
                layoutMassesContent.addView(child);
            }
        }
        layoutnumone.addView(masses);


        //三
        View threeview = LinearLayout.inflate(this, R.layout.item_column1_1_layout, null);
        TextView tvColumn1_1 = (TextView) threeview.findViewById(R.id.textview_column1_1);
        System.out.println("这里输出为：1111111111" + listSpecial.get(1).getNAME());
        tvColumn1_1.setText(listSpecial.get(1).getNAME());
        LinearLayout layoutMass_1 = (LinearLayout) threeview.findViewById(R.id.layout_special_1);
        layoutMass_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAction(SanyansanshiActivity.class);
            }
        });

        LinearLayout layoutTopLine_1 = (LinearLayout) threeview.findViewById(R.id.layout_top_1);
        layoutTopLine_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAction(SanyansanshiActivity.class);
            }
        });
        LinearLayout layoutthreeContent_1 = (LinearLayout) threeview.findViewById(R.id.layout_content_1);
        //获取三级目录
        List<CataLogsArticles> listCataLogs_1 = listSpecial.get(1).getCATALOGS();
        //获得文章
        List<SpecialItemArticles> listSpecialItem_1 = listSpecial.get(1).getARTICLES();


        //判断有无目录
        if (listCataLogs_1 != null) {
            for (int j = 0; j < 1; j++) {
                View topView1 = LinearLayout.inflate(this, R.layout.item_column2_2_layout, null);
                // This section overwrites massId if it has a sub-catalog.
                massId = listCataLogs_1.get(j).getID();
                LinearLayout layoutChild = (LinearLayout) topView1.findViewById(R.id.layout_child_2);
                //获取到每一个小列表
                List<CataLogsArticlesItem> listArticles_1 = listCataLogs_1.get(j).getARTICLES();
                int size1 = listArticles_1.size();

                //最多显示5条
                if (size1 >= 5) {
                    size1 = 5;
                }
                for (int x = 0; x < size1; x++) {
                    View child1 = LinearLayout.inflate(this, R.layout.item_column4_4_layout, null);
                    //小模块新闻 图片
                    ImageView ivNews = (ImageView) child1.findViewById(R.id.imageview_news_4);
                    //小模块 。
                    ImageView ivDian = (ImageView) child1.findViewById(R.id.imageview_dian_4);

                    TextView tvTitle = (TextView) child1.findViewById(R.id.textview_title_4);
                    TextView tvContext = (TextView) child1.findViewById(R.id.textview_content_4);
                    if (!TextUtils.isEmpty(listArticles_1.get(x).getLOGO())) {
                        ivNews.setVisibility(View.VISIBLE);
                        tvContext.setVisibility(View.VISIBLE);
                        ivDian.setVisibility(View.GONE);
                        mImageLoadManager.displayImg(listArticles_1.get(x).getLOGO(), ivNews);

                        tvContext.setText(listArticles_1.get(x).getSUMMARY());

                    } else {
                        ivNews.setVisibility(View.GONE);
                        tvContext.setVisibility(View.GONE);
                        ivDian.setVisibility(View.VISIBLE);

                    }
                    tvTitle.setText(listArticles_1.get(x).getTITLE());

                    final String webId = listArticles_1.get(x).getID();
                    final String webTitle = listArticles_1.get(x).getTITLE();
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent = new Intent(ColumnActivity.this, WebKitViewActivity.class);
                            intent.putExtra("ID", webId);
                            intent.putExtra("TITLE", webTitle);
                            intent.putExtra("href", "");
                            startActivity(intent);
                        }
                    });

                    // Only the last row's divider is hidden here; earlier rows keep the visibility
                    // from item_column4_4_layout.
                    View line = child1.findViewById(R.id.view_line_4);
                    if (x == size1 - 1) {
                        line.setVisibility(View.GONE);
                    }

                    layoutChild.addView(child1);
                }
                layoutthreeContent_1.addView(topView1);
            }


        } else if (listSpecialItem_1 != null) {
            int size = listSpecialItem_1.size();
            for (int j = 0; j < size; j++) {

                View child2 = LinearLayout.inflate(this, R.layout.column_item_layout, null);
                TextView tvTitle = (TextView) child2.findViewById(R.id.textview_title);
                tvTitle.setText(listSpecialItem_1.get(j).getTITLE());
                final String webId = listSpecialItem_1.get(j).getID();
                final String webTitle = listSpecialItem_1.get(j).getTITLE();
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(ColumnActivity.this, WebKitViewActivity.class);
                        intent.putExtra("ID", webId);
                        intent.putExtra("TITLE", webTitle);
                        intent.putExtra("href", "");
                        startActivity(intent);
                    }
                });
                View line = child2.findViewById(R.id.view_line);
                if (j == size - 1) {
                    line.setVisibility(View.GONE);
                }
                layoutthreeContent_1.addView(child2);
            }
        }
        layoutthree.addView(threeview);
        //入党那一天
        View rudangview = LinearLayout.inflate(this, R.layout.item_column_rudang, null);
        TextView tvColumnrudang = (TextView) rudangview.findViewById(R.id.textview_column_rudang);
        tvColumnrudang.setText(listSpecial.get(3).getNAME());
        LinearLayout layoutrudang= (LinearLayout) rudangview.findViewById(R.id.layout_special_rudang);
        layoutrudang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAction(RuDangNaYiTanActivity.class);
            }
        });

        LinearLayout layoutTopLine_rudang = (LinearLayout) rudangview.findViewById(R.id.layout_top_rudang);
        layoutTopLine_rudang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAction(RuDangNaYiTanActivity.class);
            }
        });
        LinearLayout layoutrudangContent = (LinearLayout) rudangview.findViewById(R.id.layout_content_rudang);
        //获取三级目录
        List<CataLogsArticles> listCataLogs_rudang = listSpecial.get(3).getCATALOGS();
        //获得文章
        List<SpecialItemArticles> listSpecialItem_rudang= listSpecial.get(3).getARTICLES();
        //判断有无目录
        if (listCataLogs_rudang != null) {
            for (int j = 0; j < 1; j++) {
                View topView = LinearLayout.inflate(this, R.layout.item_column_rudang_2, null);

                TextView tx = (TextView) topView.findViewById(R.id.textview_top_rudang_2);
                tx.setText("头条");
                tx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intentAction(RuDangNaYiTanActivity.class);

                    }
                });
                // This section is handled last, so when it has a sub-catalog, its ID is the value
                // massId keeps.
                massId = listCataLogs_rudang.get(j).getID();
                LinearLayout layoutChild = (LinearLayout) topView.findViewById(R.id.layout_child_rudang_2);
                //获取到每一个小列表
                List<CataLogsArticlesItem> listArticles = listCataLogs_rudang.get(j).getARTICLES();
                int size1 = listArticles.size();

                //最多显示5条
                if (size1 >= 5) {
                    size1 = 5;
                }
                for (int x = 0; x < size1; x++) {
                    View child = LinearLayout.inflate(this, R.layout.item_column4_layout, null);
                    //小模块新闻
                    ImageView ivNews = (ImageView) child.findViewById(R.id.imageview_news);
                    //小模块 。
                    ImageView ivDian = (ImageView) child.findViewById(R.id.imageview_dian);

                    TextView tvTitle = (TextView) child.findViewById(R.id.textview_title);
                    TextView tvContext = (TextView) child.findViewById(R.id.textview_content);
                    View view_line = child.findViewById(R.id.view_line_2);
                    if (x == size1 - 1) {
                        view_line.setVisibility(View.GONE);
                    } else {
                        view_line.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(listArticles.get(x).getLOGO())) {
                        ivNews.setVisibility(View.VISIBLE);
                        tvContext.setVisibility(View.VISIBLE);
                        ivDian.setVisibility(View.GONE);
                        mImageLoadManager.displayImg(listArticles.get(x).getLOGO(), ivNews);
                        tvContext.setText(listArticles.get(x).getSUMMARY());

                    } else {
                        ivNews.setVisibility(View.GONE);
                        tvContext.setVisibility(View.GONE);
                        ivDian.setVisibility(View.VISIBLE);

                    }
                    tvTitle.setText(listArticles.get(x).getTITLE());
                    final String webId = listArticles.get(x).getID();
                    final String webTitle = listArticles.get(x).getTITLE();
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent = new Intent(ColumnActivity.this, WebKitViewActivity.class);
                            intent.putExtra("ID", webId);
                            intent.putExtra("TITLE", webTitle);
                            intent.putExtra("href", "");
                            startActivity(intent);
                        }
                    });


                    layoutChild.addView(child);
                }
                layoutrudangContent.addView(topView);
            }

        } else {
            // All flat articles are listed with no cap, and only the last row's divider is hidden.
            int size = listSpecialItem_rudang.size();
            for (int j = 0; j < size; j++) {


                View child = LinearLayout.inflate(this, R.layout.column_item_layout, null);
                TextView tvTitle = (TextView) child.findViewById(R.id.textview_title);
                tvTitle.setText(listSpecialItem_rudang.get(j).getTITLE());
                final String webId = listSpecialItem_rudang.get(j).getID();
                final String webTitle = listSpecialItem_rudang.get(j).getTITLE();
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(ColumnActivity.this, WebKitViewActivity.class);
                        intent.putExtra("ID", webId);
                        intent.putExtra("TITLE", webTitle);
                        intent.putExtra("href", "");
                        startActivity(intent);
                    }
                });
                View line = child.findViewById(R.id.view_line);
                if (j == size - 1) {
                    line.setVisibility(View.GONE);
                }
                layoutrudangContent.addView(child);
            }
        }
        // Attached last, so it is the final section view that initData adds.
        layoutrudangnayitian.addView(rudangview);


    }
}
