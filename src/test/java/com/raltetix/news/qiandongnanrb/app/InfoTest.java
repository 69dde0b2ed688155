/*
 * Robolectric tests of the square-info detail screen and of the list of favoured infos. infos()
 * builds two SquareInfo rows, and open() packs them into the extras the detail screen reads, with
 * position counted from 1. openInfo() launches that screen and waits until the title is filled in.
 * favourites() opens the local favourites table so the tests can seed it and check it. The first
 * test follows one info through its photo, favouring, font size, paging and swipes; the second
 * seeds the table and drives the list.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.data.SquareInfo;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteInfoDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class InfoTest extends AppTestBase {

    /** The infos of the column 房屋租售 as the square list holds them. */
    private static ArrayList<SquareInfo> infos() {
        ArrayList<SquareInfo> list = new ArrayList<SquareInfo>();
        // The second row has no image, so the detail screen opened for it must hide its photo
        // view. The detail set below is not the text the first test expects in info_content, so
        // that text does not come from this list.
        String[][] rows = {{"201", "凯里市区两室一厅出租", "http://img.square.example/info/201.jpg"},
                {"202", "营盘坡商铺转让", null}};
        for (String[] r : rows) {
            SquareInfo info = new SquareInfo();
            info.setIdx(r[0]);
            info.setTitle(r[1]);
            info.setDetail("…");
            info.setImage(r[2]);
            list.add(info);
        }
        return list;
    }

    /**
     * Position counts from 1: "201" is opened at 1, and its next button starts "202" at 2.
     */
    private static Intent open(String id, int position, ArrayList<SquareInfo> list) {
        return new Intent().putExtra("INTENT_COLUMN_NAME", "房屋租售").putExtra("INTENT_COLUMN_ID", 11L)
                .putExtra("INTENT_INFO_ID", id).putExtra("INTENT_INFO_POSITION", position)
                .putParcelableArrayListExtra("INTENT_INFO_DATA", list);
    }

    private static InfoDetailActivity openInfo(Intent intent) {
        InfoDetailActivity info = launch(InfoDetailActivity.class, intent);
        // The assertions must not run until the screen has filled the title, so this waits for it.
        Waits.until(() -> ((TextView) info.findViewById(R.id.info_title)).length() > 0);
        return info;
    }

    /** Down at the first point, a move to each further one, and up where it ended. */
    private static void touch(View v, float... xy) {
        // The points come in x,y pairs, so the count must be even and at least two, or the
        // indexing runs past the array.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Event times rise with the index i, so each move comes after the down. For touch(v,
            // 100, 400, 100, 300): down at (100,400) at t, then a move to (100,300) at t+2.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        // The up repeats the last point at t + xy.length, later than any move. A single pair
        // therefore makes a tap with no move.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    private FavoriteInfoDao favourites() throws Exception {
        // Each call builds a new DAO on the helper from OpenHelperManager, so every check reads
        // the table afresh.
        return new FavoriteInfoDao(OpenHelperManager.getHelper(app(), DatabaseHelper.class));
    }

    @Test
    public void anInfoShowsItsTextAndPhotoIsFavouredLocallyResizesAndGoesToTheNext() throws Exception {
        InfoDetailActivity info = openInfo(open("201", 1, infos()));
        assertEquals("凯里市区两室一厅出租", ((TextView) info.findViewById(R.id.info_title)).getText().toString());
        TextView content = (TextView) info.findViewById(R.id.info_content);
        assertEquals("北京东路附近，两室一厅，家电齐全，月租1500元，可短租。", content.getText().toString());
        View photo = info.findViewById(R.id.info_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());

        // Tapping the photo starts the picture viewer with this info's one image, so its gallery
        // holds 1 item and its counter reads "1/1".
        click(photo);
        RelatedPicturesActivity pictures = follow(RelatedPicturesActivity.class);
        ArrayList<NewsPhoto> photos = pictures.getIntent().getParcelableArrayListExtra("INTENT_LIST_TUPIAN");
        assertEquals("http://img.square.example/info/201.jpg", photos.get(0).getPhotoUrl());
        assertEquals(1, ((android.widget.Gallery) pictures.findViewById(R.id.picturesfordetails_gallery)).getCount());
        assertEquals("1/1", ((TextView) pictures.findViewById(R.id.picturesfordetails_howmach)).getText().toString());

        // Favouring is checked in three places: the local table, the toast and the button's
        // background drawable.
        click(info.findViewById(R.id.collect_btn));
        assertTrue(favourites().idExists("201"));
        assertEquals(info.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.collect_content_h,
                shadowOf(info.findViewById(R.id.collect_btn).getBackground()).getCreatedFromResId());

        click(info.findViewById(R.id.font_btn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing text_type1 must both close the dialog and set the body text to 21sp. The size
        // is compared in pixels, converted with the display metrics, within 0.01.
        dialog.findViewById(R.id.text_type1).performClick();
        assertFalse(dialog.isShowing());
        float sp21 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, info.getResources().getDisplayMetrics());
        assertEquals(sp21, content.getTextSize(), 0.01);

        // Next must start a new detail screen for the following row ("202", position 2) and finish
        // this one.
        click(info.findViewById(R.id.next_btn));
        Intent next = nextStarted();
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getStringExtra("INTENT_INFO_ID"));
        assertEquals(2, next.getIntExtra("INTENT_INFO_POSITION", 0));
        assertTrue(info.isFinishing());

        // The next one has no photo; it is the last one.
        InfoDetailActivity last = openInfo(next);
        assertEquals(View.GONE, last.findViewById(R.id.info_photo).getVisibility());
        // On the last row there is nothing to start, so next only shows the end_page toast and the
        // screen stays open.
        click(last.findViewById(R.id.next_btn));
        assertEquals(last.getString(R.string.end_page), ShadowToast.getTextOfLatestToast());
        assertFalse(last.isFinishing());

        // Opened again it shows favoured, and a second tap removes it.
        InfoDetailActivity again = openInfo(open("201", 1, infos()));
        // The favoured state is shown only after the screen reads it, so this waits for the
        // background to switch before tapping again.
        Waits.until(() -> shadowOf(again.findViewById(R.id.collect_btn).getBackground()).getCreatedFromResId()
                == R.drawable.collect_content_h);
        click(again.findViewById(R.id.collect_btn));
        assertFalse(favourites().idExists("201"));

        // A drag up the text, then a tap further right, does not page; a left swipe does.
        View text = again.findViewById(R.id.content_scroll);
        // A move of 100 straight up, then a tap, must not page. A 300-pixel move left from
        // (400,400) to (100,400) must start "202".
        touch(text, 100, 400, 100, 300);
        touch(text, 400, 400);
        assertFalse(again.isFinishing());
        touch(text, 400, 400, 100, 400);
        assertEquals("202", nextStarted().getStringExtra("INTENT_INFO_ID"));
    }

    @Test
    public void theInfoFavouritesListShowsOpensAndDeletesThem() throws Exception {
        for (SquareInfo i : infos()) {
            // The favourites are written straight into the table, so the list has rows without
            // anything being favoured through the UI.
            favourites().create(i);
        }
        InfoCollectionActivity box = launch(InfoCollectionActivity.class, null);
        ListView list = (ListView) box.findViewById(R.id.news_list);
        // The main looper is drained so the list has taken its rows before they are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertTrue(texts(list).contains("营盘坡商铺转让"));

        // List index 1 is "202", and it is opened at position 2, one more than the index.
        shadowOf(list).performItemClick(1);
        Intent open = nextStarted();
        assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("202", open.getStringExtra("INTENT_INFO_ID"));
        assertEquals(2, open.getIntExtra("INTENT_INFO_POSITION", 0));

        TextView edit = (TextView) box.findViewById(R.id.title_button);
        assertEquals("编辑", edit.getText().toString());
        // Edit mode changes the title button from 编辑 to 完成 and shows each row's delete button.
        click(edit);
        assertEquals("完成", edit.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View delete = list.getChildAt(0).findViewById(R.id.news_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Deleting row 0 removes "201" from both the table and the list, and leaves "202".
        click(delete);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(favourites().idExists("201"));
        assertTrue(favourites().idExists("202"));
        assertEquals(1, list.getCount());
    }
}
