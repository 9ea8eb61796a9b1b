import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host. It starts the server stand-in with the sample data,
 * launches the manifest's launcher activity, follows each activity that is started and prints what
 * each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SoLoader.setInTestMode();
        StandInServer server = StandInServer.start("stubs/sample-data.json");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // At most ten screens are visited, and the loop ends early once no activity is started
        // within the wait.
        for (int i = 0; i < 10 && intent != null; i++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Waits up to 30 rounds of 100 ms (about 3 s) and idles the main looper each round so
            // posted callbacks run; getNextStartedActivity hands over and clears the next pending
            // intent, which becomes the next screen.
            for (int j = 0; j < 30 && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; j++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView(), "  ");
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // A hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text comes first; an empty TextView falls back to its hint in brackets and prints
            // nothing if it has neither.
            String text = textView.getText().length() > 0 ? textView.getText().toString()
                    : textView.getHint() != null ? "[" + textView.getHint() + "]" : "";
            if (!text.isEmpty()) {
                System.out.println(indent + text);
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "(picture)");
        }
        // Children keep the same indent, so each screen prints as a flat list.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
