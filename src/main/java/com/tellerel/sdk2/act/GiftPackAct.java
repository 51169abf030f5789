/*
 * Lists gift packs page by page from GiftApi in a pull-to-refresh list and lets the user claim a
 * pack. Pull-down resets page to 1 and reloads; pull-up advances page and appends. requestData
 * writes into dataList and hands it to GiftPackAdapter, which draws one row per item. After a
 * successful claim the adapter resets page and calls requestData again, so row states come back
 * from the server. page and dataList are shared by the refresh handlers, requestData's callbacks
 * and the claim handler.
 */
package com.tellerel.sdk2.act;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellerel.sdk2.GiftApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.PickList;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 概述：礼包界面
 */
public class GiftPackAct extends KyzhBaseActivity {

    public ImageView ivReturn;
    public ListView lvAgpList;
    public GiftPackAdapter adapter;
    public SmartRefreshLayout srlAgpRefresh;
    /**
     * Next page to request, starting at 1; the refresh and claim handlers set it, and a failed
     * load-more steps it back.
     */
    public int page = 1;
    public ArrayList<PickList.Data2> dataList = new ArrayList<>();

    /**
     * Requests the current page. The adapter holds the same list object as dataList, so appending
     * to dataList changes what the adapter shows. The answer is judged by the page it was asked
     * for: a load-more answer that a reset to page 1 has overtaken is dropped, and a failed load-more
     * steps page back.
     */
    public final void requestData() {
        final int requested = page;
        GiftApi.getGiftList(page, new RequestListener<ArrayList<PickList.Data2>>() {
            @Override
            public void onSuccess(ArrayList<PickList.Data2> data) {
                // Example: a load-more sets page to 2, then a pull-down sets it to 1 before the
                // page-2 answer arrives. The page-1 answer replaces dataList; the page-2 answer
                // has requested 2 > page 1 and is dropped, so stale rows are not appended to fresh
                // data.
                if (requested == 1) {
                    dataList = data;
                } else if (requested <= page) {
                    dataList.addAll(data);
                }
                adapter.setItems(dataList);
            }

            @Override
            public void error(String msg) {
                // With page 2 requested and still current, a failure sets page back to 1 so the
                // next pull-up asks for page 2 again; if a reset already moved page, it is left
                // alone.
                if (requested == page && page > 1) {
                    page -= 1;
                }
                Toast.makeText(GiftPackAct.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void initViews() {
        ivReturn = findViewById(CPResourceUtil.getId("iv_return"));
        ivReturn.setOnClickListener(v -> finish());
        lvAgpList = findViewById(CPResourceUtil.getId("lv_agp_list"));
        adapter = new GiftPackAdapter(this);
        lvAgpList.setAdapter(adapter);
        srlAgpRefresh = findViewById(CPResourceUtil.getId("srl_agp_refresh"));
        srlAgpRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            requestData();
            // finishRefresh runs as soon as requestData returns, without waiting for the answer.
            srlAgpRefresh.finishRefresh();
        });
        srlAgpRefresh.setOnLoadMoreListener(refreshLayout -> {
            // page advances before the request and steps back if the request fails.
            page += 1;
            requestData();
            srlAgpRefresh.finishLoadMore();
        });
        requestData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("act_gift_pack"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    /**
     * Row binding for dataList; items is the list last passed to setItems, null until the first
     * answer, and getCount reports 0 while it is null.
     */
    public class GiftPackAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public ArrayList<PickList.Data2> items;

        public GiftPackAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void setItems(ArrayList<PickList.Data2> items) {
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

        /**
         * Reuses convertView and its tagged holder when the list recycles a row, so every view in
         * the holder is set again for each position, including the images and the button handler.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftPackViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        CPResourceUtil.getLayoutId("item_gift_pack"),
                    null, false);
                holder = new GiftPackViewHolder();
                holder.bgImage = convertView.findViewById(CPResourceUtil.getId("iv_igp_bg"));
                holder.iconImage = convertView.findViewById(CPResourceUtil.getId("iv_igp_icon"));
                holder.titleText = convertView.findViewById(CPResourceUtil.getId("tv_igp_title"));
                holder.contentText = convertView.findViewById(CPResourceUtil.getId("tv_igp_content"));
                holder.actionButton = convertView.findViewById(CPResourceUtil.getId("tv_igp_btn"));
                convertView.setTag(holder);
            } else {
                holder = (GiftPackViewHolder) convertView.getTag();
            }
            PickList.Data2 data = items.get(position);
            // The background loads only for a non-empty URL; otherwise a recycled row's image is
            // cleared.
            if (!"".equals(data.getBgimg())) {
                ImageUtils.loadImage(GiftPackAct.this, data.getBgimg(), holder.bgImage);
            } else {
                holder.bgImage.setImageDrawable(null);
            }
            // An empty tj_icon hides the icon with GONE so it takes no space in the row.
            if (!"".equals(data.getTj_icon())) {
                holder.iconImage.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(GiftPackAct.this, data.getTj_icon(), holder.iconImage);
            } else {
                holder.iconImage.setVisibility(View.GONE);
            }
            holder.titleText.setText(data.getCardname());
            holder.contentText.setText(data.getContent());
            // The claim button shows only for state 0; any other state hides it.
            if (data.getState() == 0) {
                holder.actionButton.setVisibility(View.VISIBLE);
            } else {
                holder.actionButton.setVisibility(View.GONE);
            }
            // The handler is replaced on each bind so that a recycled row claims the item it now
            // shows, not the one it held before.
            holder.actionButton.setOnClickListener(v -> {
                GiftApi.receiveGift(GiftPackAct.this, data.getId(), new RequestListener<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        // After a claim the list reloads from page 1 so the row's state, and its
                        // button, follow the server.
                        page = 1;
                        requestData();
                    }

                    @Override
                    public void error(String msg) {

                    }
                });
            });
            return convertView;
        }

        public class GiftPackViewHolder {
            public ImageView bgImage;
            public ImageView iconImage;
            public TextView titleText;
            public TextView contentText;
            public TextView actionButton;
        }
    }
}
