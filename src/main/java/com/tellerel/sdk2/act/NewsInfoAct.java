/*
 * Announcement detail screen. initViews finds the views, then requests the item named by the id
 * extra and fills in the title, time and content when the reply arrives; an error only shows a
 * toast.
 */
package com.tellerel.sdk2.act;

import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerel.sdk2.NewsApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.News;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ToastUtils;

/**
 * 概述：公告详情界面，显示 "id" 对应的公告
 */
public class NewsInfoAct extends KyzhBaseActivity {

    public ImageView ivReturn;
    public TextView titleText;
    public TextView timeText;
    public TextView contentText;

    public final void initViews() {
        ivReturn = findViewById(CPResourceUtil.getId("iv_return"));
        ivReturn.setOnClickListener(v -> finish());
        titleText = findViewById(CPResourceUtil.getId("tv_ani_title"));
        timeText = findViewById(CPResourceUtil.getId("tv_ani_time"));
        contentText = findViewById(CPResourceUtil.getId("tv_ani_content"));
        // The request is sent during setup, after the three text views are found, so the callback
        // can write to them.
        NewsApi.getNewsInfo(getIntent().getStringExtra("id"), new RequestListener<News.DataList>() {
            @Override
            public void onSuccess(News.DataList data) {
                titleText.setText(data.getTitle());
                timeText.setText(data.getTime());
                // The content is HTML and is rendered through Html.fromHtml instead of being shown
                // as raw markup.
                contentText.setText(Html.fromHtml(data.getContent()));
            }

            @Override
            public void error(String msg) {
                // On failure the views keep the text from the layout.
                ToastUtils.showL(NewsInfoAct.this, msg);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the layout first lets initViews find its views.
        setContentView(CPResourceUtil.getLayoutId("act_news_info"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }
}
