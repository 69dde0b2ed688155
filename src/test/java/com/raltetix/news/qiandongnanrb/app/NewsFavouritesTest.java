/*
 * Drives the favourite and column-editing screens under Robolectric, with story titles taken from
 * the server's store. A story is favoured from its detail screen. The matching favourites list is
 * then checked, opened and emptied through its edit mode, once for text stories and once for photo
 * stories. The column test reorders columns with a simulated drag, hands the editor's result back
 * to the main screen, and checks both the live panel and a fresh launch.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnDao;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NewsFavouritesTest extends AppTestBase {

    /** Opens the favourites list, checks its row, opens it, then deletes it in edit mode. */
    private void openAndDelete(Class<? extends Activity> listClass, Class<? extends Activity> storyClass,
            int deleteId, long id) throws Exception {
        Activity favourites = launch(listClass, null);
        ListView list = (ListView) favourites.findViewById(R.id.news_list);
        assertEquals(1, list.getCount());
        assertEquals(server.store().story(id).title, text(favourites, R.id.news_title));

        shadowOf(list).performItemClick(0);
        Intent open = nextStarted();
        assertEquals(storyClass.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(id), open.getStringExtra("NEWS_ID"));
        assertEquals(1, open.getIntExtra("NEWS_POSITION", 0));

        // The title button switches the list into edit mode. Idling the main looper lets the rows
        // redraw, so each row's delete button is visible before it is looked up.
        click(favourites, R.id.title_button);
        shadowOf(Looper.getMainLooper()).idle();
        View delete = list.getChildAt(0).findViewById(deleteId);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(0, list.getCount());
        // The DAO check shows the delete reached the database. It also leaves the table empty, so
        // the photo pass below again expects a single row.
        assertEquals(0, new FavoriteNewsDao(((BaseActivity) favourites).getHelper()).countOf());
    }

    @Test
    public void bothFavouritesListsShowOpenAndDeleteWhatWasFavoured() throws Exception {
        NewsContentActivity story = launch(NewsContentActivity.class,
                NewsStoryTest.storyIntent(server.store(), 1, 1203));
        click(story, R.id.collection_button);
        openAndDelete(NewsCollectionListActivity.class, NewsContentActivity.class, R.id.news_item_delete, 1203);

        PicturesforDetailsActivity photos = launch(PicturesforDetailsActivity.class,
                NewsStoryTest.storyIntent(server.store(), 1, 2001));
        click(photos, R.id.picturesfordetails_collect);
        openAndDelete(PictureListBoxActivity.class, PicturesforDetailsActivity.class, R.id.pic_news_item_delete, 2001);
    }

    /**
     * Joins the column names in panel order, such as "[图片, 要闻, 本地]" for three columns, so a whole
     * order is checked in one assertion.
     */
    private static String panel(MainActivity main) {
        ListView panel = (ListView) main.findViewById(R.id.column_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < panel.getCount(); i++) {
            names.add(((BaseColumn) panel.getItemAtPosition(i)).getColumnName());
        }
        return names.toString();
    }

    @Test
    public void aColumnDraggedBelowItsNeighbourIsSavedAndShownInThePanel() throws Exception {
        syncColumns();
        MainActivity main = launch(MainActivity.class, null);
        assertEquals("[图片, 要闻, 本地, 社会, 体育, 专题]", panel(main));
        click(main, R.id.edit_button);
        Intent edit = nextStarted();
        EditColumnActivity editor = launch(EditColumnActivity.class, edit);
        ListView rows = (ListView) editor.findViewById(R.id.column_list);
        // The panel lists six columns but the editor only four, the ones after 图片 and 要闻, so row 0
        // here is 本地.
        assertEquals(4, rows.getCount());

        // Drag the first column (本地) by its handle about one row down.
        View handle = rows.getChildAt(0).findViewById(R.id.sort);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The press goes through the decor view so that it reaches the handle at its window
        // position. The moves and the release then go straight to the list.
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each of the six moves is preceded by an idle so the drag can react, and each steps y by
        // a sixth of the handle height. With a 60 px handle they go to 30, 40 … 80, ending one
        // handle height past the starting offset of 20.
        for (int i = 1; i <= 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, 20 + i * handle.getHeight() / 6f, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 200, 0));
        editor.onBackPressed();

        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result reaches MainActivity as a parcel, read with the app's class loader.
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader, the column objects in the extras could not be
        // unparcelled when MainActivity reads them.
        back.setExtrasClassLoader(main.getClassLoader());
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, back);
        assertEquals("[图片, 要闻, 社会, 本地, 体育, 专题]", panel(main));

        // The next launch shows the same order.
        NewsColumnDao dao = new NewsColumnDao(main.getHelper());
        // Polls the DAO until the column with id 13 sits at index 1, so the relaunch below reads
        // the saved order.
        Waits.until(() -> dao.queryNewsColumnList().get(1).getId() == 13);
        assertEquals("[图片, 要闻, 社会, 本地, 体育, 专题]", panel(launch(MainActivity.class, null)));
    }
}
