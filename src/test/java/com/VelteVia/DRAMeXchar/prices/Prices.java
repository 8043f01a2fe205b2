package com.VelteVia.DRAMeXchar.prices;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.engine.LoginRequestTask;

import org.robolectric.RuntimeEnvironment;

/** Support for the price tests: reading text off the screen and logging in. */
final class Prices {

    private Prices() {
    }

    static DRAMeXchangeApplication app() {
        return (DRAMeXchangeApplication) RuntimeEnvironment.getApplication();
    }

    /** The text of every shown TextView under v, one per line. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Row i as the list draws it. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of all rows of the list, as they show when scrolled through. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) sb.append(texts(row(list, i)));
        return sb.toString();
    }

    /** Logs in through the app's login request, as the login page does. */
    static void login(Activity a, String user, String password) {
        LoginRequestTask.loginRequest(a, user, password, null);
        Ui.idleUntil(() -> user.equals(app().getUser_2().getUsername()));
    }
}
