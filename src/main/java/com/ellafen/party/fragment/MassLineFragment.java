/*
 * Shows a paged list of catalog items for the catalog id taken from the fragment arguments, first
 * from rows stored locally with ActiveAndroid and then from the server. initWidget builds the
 * pull-to-refresh list and its adapter. loadCataLogItem shows the stored rows and a second later
 * asks the server for a page. getArticle parses each successful reply from its LIST array, stores
 * the new items and appends them to listCata. Pulling down goes through onRefresh to page 1,
 * pulling up goes through onLoadMore to the next page, and a tap opens the row in
 * WebKitViewActivity; listCata, pageNo and the adapter are shared by all these paths.
 */
package com.ellafen.party.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.ellafen.party.activity.WebKitViewActivity;
import com.ellafen.party.adapter.NewsAdapter;
import com.ellafen.party.bean.CataLogItem;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.http.HttpRestClient;
import com.ellafen.party.utils.CommonUtils;
import com.ellafen.party.utils.JSONPaserUtils;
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
 * 群众路线
 */
public class MassLineFragment extends Fragment {

    /**
     * Formatted time of the latest pull, rebuilt on every pull and shown as the last-updated line.
     */
    private String label;
    /**
     * Rows behind the list; loadCataLogItem replaces it with the stored query result, and
     * insertOrUpdate hands it back to the adapter through setListCata after every change.
     */
    private List<CataLogItem> listCata;
    private NewsAdapter mNewsAdapter;

    private PullToRefreshListView mListView;
    private LinearLayout layoutLoad;
    /**
     * One-based page of the latest request; only onRefresh and onLoadMore change it, and responses
     * never do.
     */
    private int pageNo = 1;
    /**
     * Sent as PAGESIZE on every request.
     */
    private int pageSize = 10;

    private HttpRestClient httpClient;
    private Activity activity;

    private String name;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The empty-string fallback applies only when no arguments bundle exists; a bundle lacking
        // a key yields null from getString.
        Bundle bundle = getArguments();
        name = bundle != null ? bundle.getString("name") : "";
        id = bundle != null ? bundle.getString("id") : "";
        System.out.println("name: " + name);
        System.out.println("id: " + id);
        super.onCreate(savedInstanceState);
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
        // Created before initWidget, because initWidget ends by scheduling the first getArticle
        // call through this client.
        httpClient = new HttpRestClient(getActivity());
        initWidget(view);
        return view;
    }

    private void initWidget(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.layout_loading);

        mListView = (PullToRefreshListView) view.findViewById(R.id.xListView);
        // BOTH enables pull-down refresh and pull-up load-more; scrolling is then blocked while a
        // request is in flight.
        mListView.setMode(Mode.BOTH);
        mListView.setScrollingWhileRefreshingEnabled(false);
        // The network is checked once, here: without a connection no listener is set and pulling
        // is switched off, yet loadCataLogItem still sends its delayed first request.
        if (CommonUtils.isNetWorkNormal(getActivity())) {
            mListView
                    .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(
                                PullToRefreshBase<ListView> refreshView) {
                            // Current time with abbreviated date and clock time, used for the
                            // last-updated line.
                            label = DateUtils.formatDateTime(getActivity(),
                                    System.currentTimeMillis(),
                                    DateUtils.FORMAT_SHOW_TIME
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_ABBREV_ALL);
                            // getLoadingLayoutProxy() with no argument sets the labels on both
                            // ends, so each pull direction rewrites them with its own wording
                            // before it starts.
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
                            // Same labelling as the pull-down case, but with load-more wording and
                            // a last-loaded line.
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
                // listCata is read at tap time, so it follows the reassignment in loadCataLogItem;
                // ID and TITLE are the extras WebKitViewActivity receives.
                Intent intent = new Intent(getActivity(),
                        WebKitViewActivity.class);
                // the list header takes position 0
                intent.putExtra("ID", listCata.get(pos - 1).getID());
                intent.putExtra("TITLE", listCata.get(pos - 1).getTITLE());
                startActivity(intent);
            }
        });

        // The list and adapter must exist before loadCataLogItem runs, since it calls into the
        // adapter.
        listCata = new ArrayList<CataLogItem>();
        mNewsAdapter = new NewsAdapter(getActivity(), listCata);
        mListView.setAdapter(mNewsAdapter);

        loadCataLogItem(id);
    }

    /**
     * Stored rows for the id become listCata. Only a non-empty result is pushed to the adapter; an
     * empty one shows the loading view, which onLoad hides when the first reply or failure
     * arrives.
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
        // The cached rows stay shown until the server's first page replaces them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the pageNo field as it stands when the second has passed, not when the
                // task was posted.
                getArticle(catalogId, String.valueOf(pageNo),
                        String.valueOf(pageSize));
            }
        }, 1000);
    }

    /**
     * Inside one transaction, saves only items whose CATALOGID and ID pair is not yet stored,
     * leaving stored rows unchanged. Every item, stored or not, is then appended; a second page of
     * 10 grows the list from 10 to 20.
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
        // Commits the saves, because setTransactionSuccessful was called first.
        ActiveAndroid.endTransaction();
        listCata.addAll(listCataItem);
        mNewsAdapter.setListCata(listCata);
        mNewsAdapter.notifyDataSetChanged();
    }

    /**
     * The three values go out as URL parameters, and the reply is handled asynchronously by the
     * handler below.
     */
    private void getArticle(String ID, String pageNo, String pageSize) {
        Request request = new Request(HttpAPI.findListByCatalogId());
        request.addUrlParam("CATALOGID", ID);
        request.addUrlParam("PAGENO", pageNo);
        request.addUrlParam("PAGESIZE", pageSize);
        httpClient.execute(request, new HttpModelHandler<String>() {
            @Override
            protected void onSuccess(String data, Response res) {
                // Called first, so the loading view hides and the pull indicator stops even when
                // the reply holds no rows.
                onLoad();
                JSONObject object = JSONObject.parseObject(data);
                List<CataLogItem> listCataLogItem = JSONPaserUtils
                        .paserJSONToCatalog(object.getJSONArray("LIST")
                                .toString());
                // An empty LIST changes nothing: on page 1 the stored rows stay, and a later page
                // appends nothing.
                if (listCataLogItem != null && listCataLogItem.size() > 0) {
                    // pageNo here is the String parameter shadowing the int field. For page 1,
                    // listCata is cleared so the server's rows replace the stored ones instead of
                    // following them.
                    if ("1".equals(pageNo)) {
                        listCata.clear();
                    }
                    insertOrUpdate(listCataLogItem);
                }
            }
            
            @Override
            protected void onFailure(HttpException e, Response res) {
                // After showing the exception text, both pulls are switched off, so one failure
                // ends refresh and load-more for this view.
                Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                onLoad();
                mListView.setMode(Mode.DISABLED);
            }
        });
    }
    
    /**
     * Shared end step of success and failure.
     */
    private void onLoad() {
        layoutLoad.setVisibility(View.GONE);
        mListView.onRefreshComplete();
    }

    /**
     * The list is emptied on screen before the request goes out, then page 1 is asked for.
     */
    public void onRefresh() {
        listCata.clear();
        mNewsAdapter.notifyDataSetChanged();
        pageNo = 1;
        getArticle(id, String.valueOf(pageNo), String.valueOf(pageSize));
    }

    /**
     * Increments before requesting: after page 2, a pull up sends PAGENO=3.
     */
    public void onLoadMore() {
        pageNo += 1;
        getArticle(id, String.valueOf(pageNo), String.valueOf(pageSize));
    }
}
