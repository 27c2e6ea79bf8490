/*
 * Checks that UerAgreementActivity's boolean type extra picks title and page (false for the user
 * agreement at HttpUrl.agreement_url, true for the privacy page) and that tv_back closes the
 * screen.
 */
package com.beldavo.gamebox.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.network.HttpUrl;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UerAgreementActivityTest extends AppTest {

    private static void assertShows(boolean type, String title, String url) {
        UerAgreementActivity a = start(UerAgreementActivity.class, new Intent().putExtra("type", type));
        assertEquals(title, ((TextView) a.findViewById(R.id.agree_navigation_title)).getText().toString());
        // getLastLoadedUrl is the URL the WebView was last asked to load, which Robolectric
        // records without fetching it.
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_useragreement_navigation)).getLastLoadedUrl());
        a.findViewById(R.id.tv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void typeChoosesPageAndBackCloses() {
        assertShows(false, "用户协议", HttpUrl.agreement_url);
        assertShows(true, "隐私协议", "http://www.gamebox-site.example/yhxy.php");
    }
}
