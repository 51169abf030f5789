/*
 * Lists announcements page by page from NewsApi in a pull-to-refresh list and opens NewsInfoAct
 * with the tapped item's id. requestData stores each answer in dataList and passes it to
 * NewsAdapter; pull-down resets page to 1, and pull-up advances it and appends. The item click
 * reads dataList directly, which works because setItems gives the adapter that same list object.
 */
package com.tellerel.sdk2.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellerel.sdk2.NewsApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.News;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 概述：消息公告界面
 */
public class NewsAnnouncementAct extends KyzhBaseActivity {

    public ImageView ivReturn;
    public ListView lvNaList;
    public NewsAdapter adapter;
    /**
     * Page 1 replaces it, and later pages append to it.
     */
    public ArrayList<News.DataList> dataList = new ArrayList<>();
    /**
     * Next page to request; the load-more handler raises it before calling requestData.
     */
    public int page = 1;
    public SmartRefreshLayout srlNaRefresh;

    /**
     * Requests the current page. A page above 1 appends into the list the adapter already holds.
     * The answer is judged by the page it was asked for: a load-more answer that a reset to page 1
     * has overtaken is dropped, and a failed load-more steps page back.
     */
    public final void requestData() {
        final int requested = page;
        NewsApi.getNewsList(page, new RequestListener<ArrayList<News.DataList>>() {
            @Override
            public void onSuccess(ArrayList<News.DataList> data) {
                // Example: with pages 2 and 3 requested in turn, page is 3 when the page-2 answer
                // arrives, and 2 <= 3 lets it append; only a reset below the requested page drops
                // an answer.
                if (requested == 1) {
                    dataList = data;
                } else if (requested <= page) {
                    dataList.addAll(data);
                }
                // setItems runs even for a dropped answer, and then only notifies the list again
                // with the current dataList.
                adapter.setItems(dataList);
            }

            @Override
            public void error(String msg) {
                // A failure for an older page, or for page 1, leaves page unchanged.
                if (requested == page && page > 1) {
                    page -= 1;
                }
                Toast.makeText(NewsAnnouncementAct.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void initViews() {
        ivReturn = findViewById(CPResourceUtil.getId("iv_return"));
        ivReturn.setOnClickListener(v -> finish());
        lvNaList = findViewById(CPResourceUtil.getId("lv_na_list"));
        adapter = new NewsAdapter(this);
        lvNaList.setAdapter(adapter);
        lvNaList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(NewsAnnouncementAct.this, NewsInfoAct.class);
            // Positions map straight to dataList because the adapter shows that same list in
            // order.
            intent.putExtra("id", dataList.get(position).getId());
            startActivity(intent);
        });
        // The first page is requested before srlNaRefresh is looked up; the refresh handlers are
        // attached right after.
        requestData();
        srlNaRefresh = findViewById(CPResourceUtil.getId("srl_na_refresh"));
        srlNaRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            requestData();
            srlNaRefresh.finishRefresh();
        });
        srlNaRefresh.setOnLoadMoreListener(refreshLayout -> {
            // page advances before the request and steps back if the request fails.
            page += 1;
            requestData();
            srlNaRefresh.finishLoadMore();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views in it.
        setContentView(CPResourceUtil.getLayoutId("act_news_announcement"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    /**
     * Draws one title and time row per item; items stays null until the first setItems, and
     * getCount reports 0 while it is null.
     */
    public class NewsAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public ArrayList<News.DataList> items;

        public NewsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void setItems(ArrayList<News.DataList> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView through its tagged holder, so only the title and time are
            // rebound for each position.
            NewsViewHolder holder;
            if (convertView == null) {
                holder = new NewsViewHolder();
                convertView = inflater.inflate(
                        CPResourceUtil.getLayoutId("item_news_announcement_land"),
                        null, false);
                holder.rootLayout = convertView.findViewById(CPResourceUtil.getId("ll_ina_root"));
                holder.titleText = convertView.findViewById(CPResourceUtil.getId("tv_ina_title"));
                holder.timeText = convertView.findViewById(CPResourceUtil.getId("tv_ina_time"));
                convertView.setTag(holder);
            } else {
                holder = (NewsViewHolder) convertView.getTag();
            }
            News.DataList data = items.get(position);
            holder.titleText.setText(data.getTitle());
            holder.timeText.setText(data.getTime());
            return convertView;
        }

        /**
         * Holds the looked-up row views so that a recycled row skips findViewById.
         */
        public class NewsViewHolder {
            public LinearLayout rootLayout;
            public TextView titleText;
            public TextView timeText;
        }
    }
}
