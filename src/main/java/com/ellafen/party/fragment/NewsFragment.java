/*
 * Lists news items for the catalog id passed in the fragment arguments, showing rows stored with
 * ActiveAndroid and then replacing or extending them with pages fetched from the server.
 * initWidget wires the pull-to-refresh list: a pull down calls onRefresh for page 1, and a pull up
 * calls onLoadMore for the next page. Both reach getArticle, whose replies are stored where new
 * and appended to the shared listCata behind the adapter. A tapped row either fetches the topic
 * catalog through getSpecialCataLogs and opens ServiceDiaryActivity, opens its redirect URL
 * externally, or opens the article in WebKitViewActivity. fileCache is created in onCreate and
 * used only by getSpecialCataLogs.
 */
package com.ellafen.party.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.ellafen.party.activity.R;
import com.ellafen.party.activity.ServiceDiaryActivity;
import com.ellafen.party.activity.WebKitViewActivity;
import com.ellafen.party.adapter.NewsAdapter;
import com.ellafen.party.bean.CataLogItem;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.http.HttpRestClient;
import com.ellafen.party.utils.CommonUtils;
import com.ellafen.party.utils.FileCache;
import com.ellafen.party.utils.JSONPaserUtils;
import com.ellafen.party.widget.MyProgressDialog;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsFragment extends Fragment {

    /**
     * Formatted time of the latest pull, shown under the pull indicator.
     */
    private String label;
    /**
     * Rows the adapter shows and taps index into; reassigned to the stored query result in
     * loadCataLogItem and re-handed to the adapter after each insert.
     */
    private List<CataLogItem> listCata;
    private NewsAdapter mNewsAdapter;

    private PullToRefreshListView mListView;
    private LinearLayout layoutLoad;
    /**
     * One-based page of the latest request; loadCataLogItem and onRefresh set it to 1, and
     * onLoadMore raises it.
     */
    private int pageNo = 1;
    /**
     * Sent as PAGESIZE with every page request.
     */
    private int pageSize = 10;

    private HttpRestClient httpClient;
    private MyProgressDialog proDialog;
    private Activity activity;

    private String name;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing arguments give empty strings, while a bundle without the key gives null.
        Bundle bundle = getArguments();
        name = bundle != null ? bundle.getString("name") : "";
        id = bundle != null ? bundle.getString("id") : "";
        super.onCreate(savedInstanceState);
        // getActivity() is usable here because onAttach runs before onCreate.
        fileCache = new FileCache(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, null);
        // The client exists before initWidget schedules the first request through it.
        httpClient = new HttpRestClient(getActivity());
        proDialog = new MyProgressDialog(getActivity());
        initWidget(view);
        return view;
    }

    private void initWidget(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_loading);

        mListView = (PullToRefreshListView) view.findViewById(R.id.xListView);
        // Both pull directions are enabled, and scrolling is blocked while a request runs.
        mListView.setMode(Mode.BOTH);
        mListView.setScrollingWhileRefreshingEnabled(false);
        // Connectivity is checked once, at view creation; offline, no listener is set and pulling
        // is disabled, though the delayed first request is still sent.
        if (CommonUtils.isNetWorkNormal(getActivity())) {
            mListView
                    .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            label = DateUtils.formatDateTime(getActivity(),
                                    System.currentTimeMillis(),
                                    DateUtils.FORMAT_SHOW_TIME
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_ABBREV_ALL);
                            // The no-argument proxy covers both ends, so each direction resets all
                            // three labels before starting.
                            mListView.getLoadingLayoutProxy()
                                    .setRefreshingLabel("正在刷新");
                            mListView.getLoadingLayoutProxy()
                                    .setPullLabel("下拉刷新");
                            mListView.getLoadingLayoutProxy()
                                    .setReleaseLabel("释放开始刷新");
                            refreshView.getLoadingLayoutProxy()
                                    .setLastUpdatedLabel("最后更新时间:" + label);
                            onRefresh();
                        }

                        @Override
                        public void onPullUpToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // Same labelling as a pull down, with load-more wording and a
                            // last-loaded time.
                            label = DateUtils.formatDateTime(getActivity(),
                                    System.currentTimeMillis(),
                                    DateUtils.FORMAT_SHOW_TIME
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_ABBREV_ALL);
                            mListView.getLoadingLayoutProxy()
                                    .setRefreshingLabel("正在加载");
                            mListView.getLoadingLayoutProxy()
                                    .setPullLabel("上拉加载更多");
                            mListView.getLoadingLayoutProxy()
                                    .setReleaseLabel("释放开始加载");
                            refreshView.getLoadingLayoutProxy()
                                    .setLastUpdatedLabel("最后加载时间:" + label);
                            onLoadMore();
                        }
                    });
        } else {
            mListView.setMode(Mode.DISABLED);
        }

        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                    long rowId) {
                // Position 0 is the list header, so pos - 1 maps the tap to listCata.
                CataLogItem catalogItem = listCata.get(pos-1);
                // A flagged row opens nothing of its own; the tap fetches the topic catalog, and
                // the tapped item is not passed on.
                if (catalogItem.isSHORTTITLE()) {
                    //获取专题
                    getSpecialCataLogs();
                } else {
                    //是文章
                    if(!TextUtils.isEmpty(catalogItem.getREDIRECTURL())) {
                        //重定向跳转浏览器
                        Intent _intent = new Intent(Intent.ACTION_VIEW);
                        // Any non-empty REDIRECTURL is handed to whatever app handles ACTION_VIEW
                        // for that URI, bypassing the in-app viewer.
                        _intent.setData(Uri.parse(catalogItem.getREDIRECTURL()));
                        startActivity(_intent);
                    } else {
                        // Without a redirect, the article opens in-app by its ID and TITLE.
                        Intent intent = new Intent(getActivity(),
                                WebKitViewActivity.class);
                        intent.putExtra("ID", catalogItem.getID());
                        intent.putExtra("TITLE", catalogItem.getTITLE());
                        startActivity(intent);
                    }
                }
            }
        });

        // Created before loadCataLogItem, which calls setListCata on the adapter.
        listCata = new ArrayList<CataLogItem>();
        mNewsAdapter = new NewsAdapter(getActivity(), listCata);
        mListView.setAdapter(mNewsAdapter);

        loadCataLogItem(id);
    }

    /**
     * Stored rows for the catalog replace listCata and reach the adapter only when there are some;
     * otherwise the loading view shows until onLoad hides it.
     */
    private void loadCataLogItem(final String catalogId) {
        listCata = new Select().from(CataLogItem.class)
                .where("CATALOGID=?", catalogId).execute();
        if (listCata != null && listCata.size() > 0) {
            mNewsAdapter.setListCata(listCata);
            mNewsAdapter.notifyDataSetChanged();
        } else {
            layoutLoad.setVisibility(View.VISIBLE);
        }
        // The request waits a second; page 1 from the server replaces the cached rows when it
        // arrives, so they stay shown when it fails.
        pageNo = 1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pageNo field is read when the delay ends, so it is still the 1 set just
                // above unless a pull changed it in that second.
                getArticle(catalogId, String.valueOf(pageNo),
                        String.valueOf(pageSize));
            }
        }, 1000);
    }

    /**
     * Items already stored under the same CATALOGID and ID are skipped, so stored rows are never
     * overwritten. The rest are saved in one transaction, and then every item is appended to the
     * list on screen.
     */
    private void insertOrUpdate(List<CataLogItem> listCataItem) {
        ActiveAndroid.beginTransaction();
        for (CataLogItem catalog : listCataItem) {
            From from = new Select().from(CataLogItem.class).where(
                    "CATALOGID=? and ID=?", catalog.getCATALOGID(),
                    catalog.getID());
            if (!from.exists()) {
                catalog.save();
            }
        }
        ActiveAndroid.setTransactionSuccessful();
        // Commits, since the transaction was marked successful.
        ActiveAndroid.endTransaction();
        listCata.addAll(listCataItem);
        mNewsAdapter.setListCata(listCata);
        mNewsAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for one page of the catalog, with all three values as URL parameters.
     */
    private void getArticle(String ID, String pageNo, String pageSize) {
        Request request = new Request(HttpAPI.findListByCatalogId());
        request.addUrlParam("CATALOGID", ID);
        request.addUrlParam("PAGENO", pageNo);
        request.addUrlParam("PAGESIZE", pageSize);
        httpClient.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                // Runs before parsing, so the refresh indicator and loading view end even for an
                // empty page.
                onLoad();
                JSONObject object = JSONObject.parseObject(data);
                List<CataLogItem> listCataLogItem = JSONPaserUtils
                        .paserJSONToCatalog(object.getJSONArray("LIST")
                                .toString());
                // An empty page leaves the list untouched, though pageNo has already moved on.
                if (listCataLogItem != null && listCataLogItem.size() > 0) {
                    // The String parameter pageNo shadows the int field; only page 1 clears
                    // listCata before the new rows are appended.
                    if ("1".equals(pageNo)) {
                        listCata.clear();
                    }
                    insertOrUpdate(listCataLogItem);
                }
            }
            
            @Override
            protected void onFailure(HttpException e, Response res) {
                // A fragment whose activity is gone has nothing left to tell.
                if (getActivity() == null) {
                    return;
                }
                // Shows the exception text, ends the loading state, and disables both pulls for
                // the rest of this view.
                Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                onLoad();
                mListView.setMode(Mode.DISABLED);
            }
        });
    }
    
    /**
     * End step shared by success and failure: hides the loading view and stops the pull indicator.
     */
    private void onLoad() {
        layoutLoad.setVisibility(View.GONE);
        mListView.onRefreshComplete();
    }

    /**
     * Clears the visible rows at once, then requests page 1.
     */
    public void onRefresh() {
        listCata.clear();
        mNewsAdapter.notifyDataSetChanged();
        pageNo = 1;
        getArticle(id, String.valueOf(pageNo), String.valueOf(pageSize));
    }

    /**
     * Moves to the next page before asking; from page 1, a pull up sends PAGENO=2.
     */
    public void onLoadMore() {
        pageNo += 1;
        getArticle(id, String.valueOf(pageNo), String.valueOf(pageSize));
    }
    
    //===================================================
    //获取专题栏目
    private FileCache fileCache;
    
    /**
     * Fetches the topic catalog with no parameters. On success, the raw reply is cached under the
     * key Column and passed whole as the data extra to ServiceDiaryActivity.
     */
    private void getSpecialCataLogs() {
        Request request = new Request(HttpAPI.findNewZTCatalog());
        httpClient.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                // Cached before the activity check, so the reply is kept even when the fragment
                // has detached by the time it arrives.
                fileCache.saveJson("Column", data);
                // Starting ServiceDiaryActivity needs an attached activity, so a detached fragment
                // stops after caching.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ServiceDiaryActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
            
            @Override
            protected void onFailure(HttpException e, Response res) {
            }
        });
    }
}
