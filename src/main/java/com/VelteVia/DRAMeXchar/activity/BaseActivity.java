package com.VelteVia.DRAMeXchar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.VolleyError;

/**
 * Base activity: onCreate runs beforeInit, initContentView and afterInit in that order. The
 * subclasses call setContentView themselves in initContentView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeInit();
        initContentView(savedInstanceState);
        afterInit();
    }

    protected abstract void beforeInit();

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void afterInit();

    public void toast(Object object) {
        toast(object, Toast.LENGTH_SHORT);
    }

    /**
     * An Integer is a string resource id, a String is shown as is, a VolleyError shows its
     * message (or the network hint when it has none). Anything else, including null, shows nothing.
     */
    public void toast(Object object, int duration) {
        Toast t;
        if (object instanceof Integer)
            t = Toast.makeText(this, (Integer) object, duration);
        else if (object instanceof String)
            t = Toast.makeText(this, "" + object, duration);
        else if (object instanceof VolleyError) {
            String msg = ((VolleyError) object).getMessage();
            t = Toast.makeText(this, msg != null ? msg : "请检查网路连线后重试。", duration);
        } else
            return;
        t.show();
    }
}
