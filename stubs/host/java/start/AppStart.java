/*
 * Stand-in for the device: the README's start command. It does the host's part only: starts the
 * stand-in server (stubs/server) on 127.0.0.1 and points the app at it, launches the manifest's
 * launcher activity in Robolectric, lets the splash and ad time pass, follows each activity the app
 * starts, and for each screen prints its visible text and writes a PNG under target/start/.
 * Run: mvn -q test -Dtest=start.AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.DramxServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final DramxServer SERVER = DramxServer.start(Integer.getInteger("dramx.port", 0));

    static {
        System.setProperty("dramx.server", SERVER.url());
    }

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + SERVER.url());
        Device.installProviders();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int screen = 0;
        // Stops after six screens, or when an activity finishes or starts nothing within 400
        // looper steps, whereas a device keeps showing the last screen.
        while (intent != null && screen < 6) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            Intent next = null;
            boolean shown = false;
            for (int i = 0; i < 400 && next == null && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                if (i == 55) {
                    show(activity, ++screen);
                    shown = true;
                }
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            if (!shown) show(activity, ++screen);
            intent = next == null || next.getComponent() == null ? null : next;
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("=== screen " + screen + ": " + activity.getClass().getSimpleName() + " ===");
        System.out.println(text.toString().trim());
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getPath());
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
        }
    }
}
