/*
 * Shows a contact screen. onCreate sets a full-screen layout, and initViews finds each view by
 * resource name through CPResourceUtil and wires the back and dial buttons. It then calls
 * loadContact, which fetches contact data through ContactApi and fills the text views in its
 * success callback. A failed fetch leaves the views as the layout defined them.
 */
package com.tellerel.sdk2.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerel.sdk2.ContactApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.Contact;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;

public class AboutAct extends KyzhBaseActivity {

    public ImageView returnButton;//返回
    public TextView weixinText;//微信号
    public TextView urlText;//url
    public TextView phoneText;//客服电话
    public TextView callButton;//拨号
    public TextView emailText;//邮箱
    public TextView addressText;//地址
    public TextView copyright1Text;//版权
    public TextView copyright2Text;//版权


    /**
     * Fills all seven text views from one Contact.Data result. The views must already be found,
     * which initViews ensures by calling this last.
     */
    public final void loadContact() {
        ContactApi.getContact(new RequestListener<Contact.Data>() {
            @Override
            public void onSuccess(Contact.Data data) {
                weixinText.setText(data.getWeixinhao());
                urlText.setText(data.getUrl());
                phoneText.setText(data.getPhone());
                emailText.setText(data.getEmail());
                addressText.setText(data.getAdd());
                copyright1Text.setText(data.getBanquan1());
                copyright2Text.setText(data.getBanquan2());
            }

            // A failed request is ignored, so no message is shown and the views keep their layout
            // texts.
            @Override
            public void error(String message) {

            }
        });
    }

    public final void initViews() {
        returnButton = findViewById(CPResourceUtil.getId("iv_return"));
        returnButton.setOnClickListener(view -> finish());
        weixinText = findViewById(CPResourceUtil.getId("tv_aa_wc"));
        urlText = findViewById(CPResourceUtil.getId("tv_aa_url"));
        phoneText = findViewById(CPResourceUtil.getId("tv_aa_phone"));
        callButton = findViewById(CPResourceUtil.getId("tv_aa_call"));
        callButton.setOnClickListener(view -> {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // The number is read from phoneText at tap time, so before loadContact succeeds the
            // dial intent carries whatever text the layout gave that view. ACTION_DIAL opens the
            // dialer with the number filled in and does not place the call itself.
            dialIntent.setData(Uri.parse("tel:" + phoneText.getText().toString()));
            startActivity(dialIntent);
        });
        emailText = findViewById(CPResourceUtil.getId("tv_aa_email"));
        addressText = findViewById(CPResourceUtil.getId("tv_aa_address"));
        copyright1Text = findViewById(CPResourceUtil.getId("tv_aa_banquan1"));
        copyright2Text = findViewById(CPResourceUtil.getId("tv_aa_banquan2"));

        loadContact();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("act_about"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
    }
}
