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
import com.VelteVia.DRAMeXchar.entity.UserEntity;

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

    /** Stores demo as the login request stores a user: with its password, membership and login time. */
    static void storeUser(String password, boolean valid, int pkg, long time) {
        UserEntity u = new UserEntity();
        u.setUserID(1001);
        u.setLogin("demo");
        u.setGuid("9f3c2a7e5b1d4c8e9a0b6d2f4e8c1a37");
        u.setIsValid(valid);
        u.setPackage(pkg);
        u.setUsername("demo");
        u.setPassword(password);
        u.setTime(time);
        app().putUser(u);
    }

    /** Logs in through the app's login request, as the login page does. */
    static void login(Activity a, String user, String password) {
        LoginRequestTask.loginRequest(a, user, password, null);
        Ui.idleUntil(() -> user.equals(app().getUserEntity().getUsername()));
    }
}
