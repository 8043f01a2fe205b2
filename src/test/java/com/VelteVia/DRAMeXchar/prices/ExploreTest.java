package com.VelteVia.DRAMeXchar.prices;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.VelteVia.DRAMeXchar.TestServer;
import com.VelteVia.DRAMeXchar.Ui;
import com.VelteVia.DRAMeXchar.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    static void png(View root, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/six-" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void scroll() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = HomePricesTest.tab(main, 1);
        View root = main.getWindow().getDecorView();
        png(root, "c0");
        for (int i = 0; i < list.getAdapter().getCount(); i += 2) {
            list.setSelection(i);
            Ui.idleFor(50);
        }
        png(root, "c1");
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i -= 2) {
            list.setSelection(i);
            Ui.idleFor(50);
        }
        list.setSelection(0);
        Ui.idleFor(50);
        png(root, "c2");
        System.out.println("TEXTS\n" + Prices.texts(list));
    }
}
