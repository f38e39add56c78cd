/*
 * Reuses AppRun.start, so the splash has filled the tables before anything is printed. The pager's
 * current item picks which tab's rows are listed. The window's decor view is drawn under native
 * graphics mode, so the PNG holds rendered pixels.
 */
package ultimate.ameentafseer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ultimate.ameentafseer.Activity.MainActivity;

/**
 * Not a test: starts the app from its launcher activity, prints what the main screen shows and
 * writes a picture of it to target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity main = AppRun.start();
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.tv_title)).getText());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        ViewPager pages = main.findViewById(R.id.viewpager);
        // The rows printed are those of the page the pager is showing, whichever tab that is.
        RecyclerView list = AppRun.list(main, pages.getCurrentItem());
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding each row by hand prints every row, not only those the list has laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            System.out.println("Row: " + ((TextView) row.itemView.findViewById(R.id.song_name)).getText());
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A width or height of zero would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // try-with-resources closes the stream even if compress fails. The target directory must
        // already exist for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
