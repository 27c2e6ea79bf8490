/*
 * Tests for the real-name form. A user who already has a record sees the form filled in and
 * locked. Only a number that passes IDCardValidate, together with a non-empty name, is sent, and
 * success locks the form.
 */
package com.beldavo.gamebox.ui;

import android.widget.Button;
import android.widget.EditText;

import com.beldavo.gamebox.AppTest;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.domain.CheckResult;
import com.beldavo.gamebox.network.GetDataImpl;
import com.beldavo.gamebox.util.IDCardValidate;
import com.beldavo.gamebox.util.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class AuthenticationActivityTest extends AppTest {

    @Test
    public void existingRecordFillsAndLocksForm() throws Exception {
        // User "2" already has a record on the server.
        MyApplication.id = "2";
        AuthenticationActivity a = start(AuthenticationActivity.class);
        Button ok = a.findViewById(R.id.authentication_btn_confirm);
        waitFor(() -> !ok.isEnabled());
        EditText name = a.findViewById(R.id.authentication_et_name);
        assertEquals("李明华", name.getText().toString());
        assertEquals("110105199003074536", ((EditText) a.findViewById(R.id.authentication_et_number)).getText().toString());
        // A null key listener means the field can no longer be edited.
        assertNull(name.getKeyListener());
    }

    /** Refused numbers and an empty name send nothing, so only the last submit is stored. */
    @Test
    public void onlyValidNumberWithNameIsSubmitted() throws Exception {
        AuthenticationActivity a = start(AuthenticationActivity.class);
        EditText name = a.findViewById(R.id.authentication_et_name);
        EditText number = a.findViewById(R.id.authentication_et_number);
        Button ok = a.findViewById(R.id.authentication_btn_confirm);
        name.setText("王小明");
        // The check digit for this number is 6, so a 7 fails the checksum and the validator's
        // message is shown.
        number.setText("110105199003074537");
        ok.performClick();
        assertEquals(IDCardValidate.IDCardValidate("110105199003074537"), ShadowToast.getTextOfLatestToast());
        number.setText("110105199002304536"); // 30 Feb: the validator throws
        ok.performClick();
        // Spaces around the number are trimmed: the stored id has none.
        number.setText(" 310115198808123038 ");
        name.setText("");
        ok.performClick();
        // The impossible date and the empty name show no toast; only the checksum failure did.
        assertEquals(1, ShadowToast.shownToastCount());

        name.setText("王小明");
        ok.performClick();
        waitFor(() -> !ok.isEnabled());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertNull(number.getKeyListener());
        // Reads the stored record back for user "1" to confirm what was sent.
        CheckResult saved = GetDataImpl.getInstance(a).getAuthentication("1");
        assertEquals("王小明", saved.getC().getRealname());
        assertEquals("310115198808123038", saved.getC().getId_card());
    }
}
