/*
 * Exercises the sign-up form: each field's check or wrong icon, the server checks for taken
 * usernames and emails, when the sign-up button is enabled, and the success dialog. fill focuses a
 * field, types into it and clears focus, so the form reacts as it would to a user leaving the
 * field. icon reports which drawable resource the icon was created from, or 0 when it is hidden.
 * The tests compare those resource ids directly.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Types into the field and leaves it, as the user does. */
    static void fill(SignupActivity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        e.setText(text);
        e.clearFocus();
    }

    /** R.drawable.icon_check or icon_wrong, or 0 while the icon is hidden. */
    static int icon(SignupActivity a, int id) {
        ImageView v = a.findViewById(id);
        // The drawable's shadow keeps the resource it was inflated from, which tells icon_check
        // and icon_wrong apart.
        return v.getVisibility() != View.VISIBLE ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sixValidFieldsSignUpAndShowSuccess() throws Exception {
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // A suffix of nanoTime mod 100000 gives each run a fresh username, so the server does not
        // report it as taken.
        String name = "seven.user" + System.nanoTime() % 100000;
        View button = a.findViewById(R.id.as_sign_up);
        fill(a, R.id.as_username, name);
        fill(a, R.id.as_password, "abc12345");
        fill(a, R.id.as_email, name + "@mail.example");
        fill(a, R.id.as_company_name, "七号公司");
        fill(a, R.id.as_real_name, "七号");
        // Five valid fields still leave the button disabled; the phone number completes the form.
        assertFalse(button.isEnabled());
        fill(a, R.id.as_phone, "13012345678");
        // Polled because the username and email checks answer from the server.
        Ui.idleUntil(button::isEnabled);
        assertEquals(R.drawable.icon_check, icon(a, R.id.as_username_icon));
        assertEquals(R.drawable.icon_check, icon(a, R.id.as_email_icon));

        // The server answers the Register request with an error page, so the first tap fails with
        // the failure toast; finally resets it so the second tap succeeds.
        TestServer.get().setErrorPage("Register");
        try {
            button.performClick();
            Ui.idleUntil(() -> "注册失败，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.get().setErrorPage(null);
        }
        // After a failed sign-up the button is usable again.
        assertTrue(button.isEnabled());
        Thread.sleep(600);      // taps within 500 ms of the last one are ignored
        button.performClick();
        Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.message)).getText().toString().startsWith("注册成功"));
        // The server holding an activation link for the new name shows the account was created.
        assertNotNull(TestServer.get().activationLink(name));
        // The dialog's left button closes the sign-up screen.
        d.findViewById(R.id.left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fieldPatternsAndTakenValues() {
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
        int ok = R.drawable.icon_check, wrong = R.drawable.icon_wrong;
        // "1" expects icon_check and "0" expects icon_wrong; no case expects the icon hidden.
        String[][] cases = {    // field, text, expected icon
                {"u", "ab", "0"}, {"u", "a b c", "0"}, {"p", "abc1234", "0"}, {"p", "abc 1234", "0"},
                {"p", "abc12345", "1"}, {"e", "a@b", "0"}, {"c", "  ", "0"}, {"c", "公司", "1"},
                {"r", "", "0"}, {"r", "王", "1"}, {"m", "12012345678", "0"}, {"m", "1301234567", "0"},
                {"m", "1,012345678", "0"}, {"m", "17012345678", "1"}};
        for (String[] c : cases) {
            int field = 0, iconId = 0;
            switch (c[0]) {
                case "u": field = R.id.as_username; iconId = R.id.as_username_icon; break;
                case "p": field = R.id.as_password; iconId = R.id.as_password_icon; break;
                case "e": field = R.id.as_email; iconId = R.id.as_email_icon; break;
                case "c": field = R.id.as_company_name; iconId = R.id.as_company_name_icon; break;
                case "r": field = R.id.as_real_name; iconId = R.id.as_real_name_icon; break;
                case "m": field = R.id.as_phone; iconId = R.id.as_phone_icon; break;
            }
            fill(a, field, c[1]);
            // The message names the field code and text, so a failing case shows which one it was.
            assertEquals(c[0] + " " + c[1], c[2].equals("1") ? ok : wrong, icon(a, iconId));
        }
        // The last phone case is stored with a +86 prefix and a space.
        assertEquals("+86 17012345678", a.phone);

        fill(a, R.id.as_username, "张小明");
        // A username in Chinese characters passes the pattern; polled because the taken check
        // answers asynchronously.
        Ui.idleUntil(() -> icon(a, R.id.as_username_icon) == ok);
        fill(a, R.id.as_username, "demo");
        // "demo" is already taken on the server, so a toast appears and the icon turns wrong; the
        // email below follows the same rule.
        Ui.idleUntil(() -> "账号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrong, icon(a, R.id.as_username_icon));
        fill(a, R.id.as_email, "demo@dramx.example");
        Ui.idleUntil(() -> "邮箱已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrong, icon(a, R.id.as_email_icon));
    }

    @Test
    public void iconsShowTheirOwnStatesAfterRotation() {
        // recreate tears down and rebuilds the activity as a rotation does.
        ActivityController<SignupActivity> c = Robolectric.buildActivity(SignupActivity.class).setup();
        fill(c.get(), R.id.as_username, "ab");
        fill(c.get(), R.id.as_password, "abc12345");
        fill(c.get(), R.id.as_email, "no-mail");
        SignupActivity a = c.recreate().get();
        // Each icon keeps its own state across the rebuild: the bad username and email stay wrong
        // while the valid password stays checked.
        assertEquals(R.drawable.icon_wrong, icon(a, R.id.as_username_icon));
        assertEquals(R.drawable.icon_check, icon(a, R.id.as_password_icon));
        assertEquals(R.drawable.icon_wrong, icon(a, R.id.as_email_icon));
    }
}
