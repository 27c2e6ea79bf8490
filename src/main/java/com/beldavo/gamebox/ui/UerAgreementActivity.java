/*
 * Shows a screen with a title and a web view that loads one of two agreement pages, picked by the
 * boolean "type" extra on the starting intent; the back image closes the screen.
 */
package com.beldavo.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavo.gamebox.R;
import com.beldavo.gamebox.network.HttpUrl;
import com.beldavo.gamebox.util.APPUtil;

public class UerAgreementActivity extends BaseActivity {
    private TextView navigation_title;
    private ImageView imageView;
    private WebView webView;
    /**
     * Set once in onCreate; it is false when the intent has no "type" extra, so the
     * HttpUrl.agreement_url page is the default.
     */
    private boolean isPrivacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uer_agreement);
        APPUtil.settoolbar(getWindow(),this);
        isPrivacy= getIntent().getBooleanExtra("type",false);
        navigation_title=findViewById(R.id.agree_navigation_title);
        imageView=findViewById(R.id.tv_back);
        // The back image only finishes this activity, returning to whichever screen started it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView=findViewById(R.id.wv_useragreement_navigation);
        // When true, the privacy title and fixed page are used; otherwise the user agreement title
        // and HttpUrl.agreement_url.
        if(isPrivacy){
            navigation_title.setText("隐私协议");
            webView.loadUrl("http://www.gamebox-site.example/yhxy.php");
        }
        else {
            navigation_title.setText("用户协议");
            webView.loadUrl(HttpUrl.agreement_url);
        }

    }
}
