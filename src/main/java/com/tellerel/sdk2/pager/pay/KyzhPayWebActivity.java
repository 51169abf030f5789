/*
 * Shows a web checkout page for an in-game order and reports how it ended to the pay listener from
 * KyzhLib. start packs the order into intent extras. onCreate binds the views and calls initData,
 * which builds a signed pay URL, sets up and loads the WebView, and fetches the balances shown in
 * the header. The page talks back through JavaScript alerts, which set orderId and paySuccess, and
 * through the h5pay bridge, which reports a purchase event. onDestroy reads paySuccess, so each
 * destroyed instance sends the listener either a success with orderId or an error.
 */
package com.tellerel.sdk2.pager.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.game.GameReportHelper;
import com.tellerel.sdk2.ApiConfig;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.UserApi;
import com.tellerel.sdk2.act.RechargeRecordAct;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.PayJuBean;
import com.tellerel.sdk2.beans.UserInfo;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.RequestUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class KyzhPayWebActivity extends KyzhBaseActivity {

    public ImageView returnButton;
    public TextView rechargeRecordView;
    public TextView coinText,starText,bindText;
    public WebView webView;
    /**
     * Starts as the signed checkout URL built in initData; on Lollipop and later,
     * shouldOverrideUrlLoading replaces it with each URL the page navigates to.
     */
    public String payUrl = "";

    /**
     * Set only by the success alert and read in onDestroy; orderId stays empty unless an alert
     * containing order arrived before it.
     */
    public boolean paySuccess = false;
    public String orderId = "";

    /**
     * These extra keys must match the ones initData reads; the values pass through as strings
     * without checks.
     */
    public static void start(Context context, String cporderid, String server, String money, String extinfo, String charid) {
        Intent intent = new Intent(context, KyzhPayWebActivity.class);
        intent.putExtra("orderid", cporderid);
        intent.putExtra("server", server);
        intent.putExtra("money", money);
        intent.putExtra("extinfo", extinfo);
        intent.putExtra("charid", charid);
        context.startActivity(intent);
    }

    public final void initData() {
        String cporderid = getIntent().getStringExtra("orderid");
        String server = getIntent().getStringExtra("server");
        String money = getIntent().getStringExtra("money");
        String extinfo = getIntent().getStringExtra("extinfo");
        String charid = getIntent().getStringExtra("charid");

        // The sign is the MD5 of uid, appId, server and money joined with no separator, so uid 10,
        // appId 5, server s1 and money 6 hash the string 105s16; a null server or money is joined
        // as the text null.
        String sign = RequestUtils.md5(SdkState.user.getUid() + SdkState.appId + server + money);
        payUrl = ApiConfig.payPageUrl + "?uid=" + SdkState.user.getUid() + "&appid=" + SdkState.appId + "&serverid=" + server + "&amount=" + money + "&charid=" + charid + "&system=android&xiaohao=1&cporderid=" + cporderid + "&sign=" + sign + "&sdk=1.0";

        // Relies on onCreate having bound webView before initData runs.
        setupWebView();

        // Fills the coin, star and bind counters when the request returns; a failed request leaves
        // whatever text the layout starts with.
        UserApi.getUserInfo(new RequestListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                bindText.setText(data.getData().getBind());
                coinText.setText(data.getData().getCoin());
                starText.setText(data.getData().getStar());
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Page scripts reach PayJsBridge under the name android, so the page can call
        // android.h5pay with a JSON string.
        webView.addJavascriptInterface(new PayJsBridge(), "android");
        settings.setBuiltInZoomControls(true);// 支持缩放
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.loadUrl(payUrl);

        webView.setWebChromeClient(new WebChromeClient() {
            // Alerts carry commands from the page: calling result.cancel() and returning true
            // swallows the dialog, while returning false lets the default alert show.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (message == null) {
                    return false;
                }
                // Finishing here leads to onDestroy, which reports success with whatever orderId
                // was captured earlier.
                if (TextUtils.equals(message, "支付成功")) {
                    paySuccess = true;
                    result.cancel();
                    finish();
                } else if (message.contains("order")) {
                    // Drops the first five characters, the length of order: the alert order123
                    // yields 123, and an alert of exactly order yields an empty id.
                    orderId = message.substring(5);
                    result.cancel();
                    return true;
                } else if (TextUtils.equals(message, "领取代金券")) {
                    result.cancel();
                } else {
                    return false;
                }
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Below Lollipop the request URL is not read, so payUrl keeps its last value.
                    payUrl = request.getUrl().toString();
                }

                try {
                    // Schemes other than web ones go through ACTION_VIEW to whatever app handles
                    // them; web URLs load again inside this WebView with the Referer header from
                    // ApiConfig.
                    if (!payUrl.startsWith("http") && !payUrl.startsWith("https")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
                        startActivity(intent);
                        return true;
                    } else {
                        HashMap<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", ApiConfig.refererUrl);
                        view.loadUrl(payUrl, extraHeaders);
                        return true;
                    }
                } catch (Exception e) {
                    // If starting the outside activity throws, for example when no app handles the
                    // scheme, returning false hands the URL back to the WebView.
                    return false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only at the first page is the WebView
        // destroyed and the activity closed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.destroy();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_pay"));

        returnButton = findViewById(CPResourceUtil.getId("ivReturn"));
        returnButton.setOnClickListener(v -> finish());

        rechargeRecordView = findViewById(CPResourceUtil.getId("tvRechargeRecord"));
        rechargeRecordView.setOnClickListener(v -> startActivity(new Intent(this, RechargeRecordAct.class)));

        coinText = findViewById(CPResourceUtil.getId("tvCoin"));
        starText = findViewById(CPResourceUtil.getId("tvStar"));
        bindText = findViewById(CPResourceUtil.getId("tvBind"));
        webView = findViewById(CPResourceUtil.getId("webView"));


        // Must run after all the views above are bound, since initData and setupWebView use them.
        initData();
    }

    public class PayJsBridge {
        @JavascriptInterface
        public void h5pay(String body) {
            try {
                // The body is JSON parsed into PayJuBean, and its money is cast to int for the
                // purchase event; any exception from parsing or reporting is swallowed, so the
                // page never sees a failure.
                GameReportHelper.onEventPurchase("", "", "", 1, "sdk", "¥", true, (int) new Gson().fromJson(body, PayJuBean.class).getMoney());
            } catch (Exception unused) {

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Anything that ends the screen other than the success alert, such as back or the return
        // button, reports the error here.
        if (paySuccess) {
            KyzhLib.getPayListener().success(orderId);
        } else {
            KyzhLib.getPayListener().error("支付失败");
        }
    }

}
