/*
 * Shows support contact details fetched from the server and lets the user dial the phone number,
 * copy the QQ and Wc texts, and save the QR code image with a long press. onCreate sets the layout
 * and calls initViews, which binds every view, attaches the handlers and then calls loadContact,
 * whose success callback writes into the bound views. Saving needs both storage permissions. When
 * they are missing, the long press asks for them and onRequestPermissionsResult finishes the save
 * under the same request code.
 */
package com.tellerel.sdk2.act;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellerel.sdk2.ContactApi;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.Contact;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.SystemUtils;

/**
 * 概述：联系客服界面
 */
public class ContactCustomerServiceAct extends KyzhBaseActivity {

    /**
     * Views looked up by resource name in initViews; all of them stay null until initViews runs.
     */
    public ImageView ivReturn;
    public TextView tvAccsWorkingHours;
    public TextView tvAccsPhone;
    public TextView tvAccsQq;
    public TextView tvAccsWc;
    /**
     * Tapping it dials whatever tvAccsPhone shows at that moment, which is the layout text if
     * loadContact has not filled it yet.
     */
    public TextView tvAccsCall;
    public ImageView ivAccsCopyQq;
    public ImageView ivAccsCopyWc;
    public ImageView ivAccsQrcode;

    /**
     * Fills the contact fields from the server. The QR code image from data.getWeixin() goes into
     * ivAccsQrcode, which is the view a long press saves. On error the views keep their layout
     * text.
     */
    public final void loadContact() {
        ContactApi.getContact(new RequestListener<Contact.Data>() {
            @Override
            public void onSuccess(Contact.Data data) {
                tvAccsWorkingHours.setText(data.getTime());
                tvAccsWc.setText(data.getWeixinhao());
                tvAccsQq.setText(data.getQq());
                tvAccsPhone.setText(data.getPhone());
                ImageUtils.loadImage(ContactCustomerServiceAct.this,
                        data.getWeixin(), ivAccsQrcode);
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    /**
     * Binds each view before attaching its handler, and calls loadContact last so that its success
     * callback finds every text view and ivAccsQrcode already assigned.
     */
    public final void initViews() {
        ivReturn = findViewById(CPResourceUtil.getId("iv_return"));
        ivReturn.setOnClickListener(v -> finish());
        tvAccsWorkingHours = findViewById(CPResourceUtil.getId("tv_accs_working_hours"));
        tvAccsPhone = findViewById(CPResourceUtil.getId("tv_accs_phone"));
        tvAccsQq = findViewById(CPResourceUtil.getId("tv_accs_qq"));
        tvAccsWc = findViewById(CPResourceUtil.getId("tv_accs_wc"));
        tvAccsCall = findViewById(CPResourceUtil.getId("tv_accs_call"));
        tvAccsCall.setOnClickListener(v -> {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + tvAccsPhone.getText().toString());
            intent.setData(data);
            startActivity(intent);
        });
        ivAccsCopyQq = findViewById(CPResourceUtil.getId("iv_accs_copy_qq"));
        ivAccsCopyQq.setOnClickListener(v -> {
            // The copy buttons put the current text of the matching view on the clipboard, so
            // before loadContact succeeds they copy the layout text.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", tvAccsQq.getText().toString());
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        });
        ivAccsCopyWc = findViewById(CPResourceUtil.getId("iv_accs_copy_wc"));
        ivAccsCopyWc.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", tvAccsWc.getText().toString());
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        });
        ivAccsQrcode = findViewById(CPResourceUtil.getId("iv_accs_qrcode"));
        ivAccsQrcode.setOnLongClickListener(v -> {
            // Both storage permissions must already be granted to save at once; if either is
            // missing, both are requested together.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                SystemUtils.saveImageToGallery(ivAccsQrcode, this);
            } else {
                ActivityCompat.requestPermissions
                        (
                                this,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                },
                                33
                        );
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });
        loadContact();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches it.
        setContentView(CPResourceUtil.getLayoutId("act_contact_customer_service"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 33 must match the request code used in the long-press handler.
        if (requestCode == 33) {
            // Only the first entry, the write permission in the order requested, decides whether
            // the save goes ahead; an empty array, as when the request is cancelled, counts as
            // refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SystemUtils.saveImageToGallery(ivAccsQrcode, this);
            } else {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
