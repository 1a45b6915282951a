// Launcher of the README's start command, not a test: it does the host's part (Robolectric) and no
// more. It starts the stand-in server, the app from its manifest and MainActivity, runs the main
// looper until Home shows, prints what the screen shows and saves a screenshot.
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.AppTestBase;
import com.telvenia.temponews.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        MainActivity activity = startHome();
        waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.cronaca_list_recycler_view)).getChildCount() > 0);
        TextView title = activity.findViewById(R.id.toolbar_title);
        System.out.println("Toolbar: logo " + (activity.findViewById(R.id.toolbar_logo).isShown() ? "shown" : "hidden")
                + ", title '" + title.getText() + "'");
        int[] sections = {R.id.homeslider_recycler_view, R.id.cronaca_list_recycler_view,
                R.id.cronaca2_list_recycler_view, R.id.segnalazioni_list_recycler_view,
                R.id.salute_list_recycler_view, R.id.salute2_list_recycler_view,
                R.id.ambiente_list_recycler_view, R.id.ambiente2_list_recycler_view,
                R.id.sport_list_recycler_view, R.id.rubriche_list_recycler_view,
                R.id.rubriche2_list_recycler_view};
        for (int id : sections) {
            RecyclerView list = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ":");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + ((TextView) row.findViewById(R.id.item_date_textview)).getText()
                        + " | " + ((TextView) row.findViewById(R.id.item_title_textview)).getText());
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
