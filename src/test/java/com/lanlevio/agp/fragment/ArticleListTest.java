/*
 * Robolectric tests host each article list fragment in a bare FragmentActivity and read its
 * RecyclerView through the adapter and the laid-out rows. FirstFragment and SecondFragment hold 13
 * entries paged 10 at a time, and ThirdFragment holds 6. Loading past the end shows a toast, a
 * pull refresh returns to the first page, search shows every match, and a row tap marks the row
 * read and opens ArticleDetailActivity. Results are posted, so every action is followed by idle
 * before its assertions.
 */
package com.lanlevio.agp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.agp.ArticleDetailActivity;
import com.lanlevio.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    private ActivityController<FragmentActivity> controller;
    private View root;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void host(Fragment fragment) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        idle();
        // commitNow attaches the fragment synchronously, and idle lets its first page load before
        // the view is read.
        root = fragment.requireView();
    }

    private static void idle() {
        // Advances the main looper clock by two seconds, running every task posted with a delay up
        // to that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private int rows() {
        return ((RecyclerView) root.findViewById(R.id.secondRecycle)).getAdapter().getItemCount();
    }

    private View row(int pos) {
        // Only laid-out positions have a holder; any other position gives null and a
        // NullPointerException.
        return ((RecyclerView) root.findViewById(R.id.secondRecycle)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private String title(int pos) {
        return ((TextView) row(pos).findViewById(R.id.tvArticleTitle)).getText().toString();
    }

    private int coverRes(int pos) {
        ImageView cover = row(pos).findViewById(R.id.ivArticleCover);
        // The shadow records which resource id the drawable was created from.
        return shadowOf(cover.getDrawable()).getCreatedFromResId();
    }

    private SmartRefreshLayout refresh() {
        return root.findViewById(R.id.smartRefresh);
    }

    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pagesTenAtATimeRefreshesToPageZeroAndToastsPastTheEnd() {
        for (Fragment fragment : new Fragment[] {new FirstFragment(), new SecondFragment()}) {
            host(fragment);
            assertEquals(10, rows());
            assertEquals(R.mipmap.img1, coverRes(0));

            refresh().autoLoadMore();
            idle();
            // The second page adds the remaining 3 entries, so 10 + 3 = 13.
            assertEquals(13, rows());
            refresh().autoLoadMore();
            idle();
            assertEquals(13, rows());
            // Loading past the end adds nothing and shows this toast.
            assertEquals("没有更多数据啦！", toastText());

            refresh().autoRefresh();
            idle();
            // Refresh goes back to page zero, which leaves the first 10 rows.
            assertEquals(10, rows());
            if (fragment instanceof FirstFragment) {
                tearDown();
            }
        }
    }

    @Test
    public void shortListShowsAllItsEntriesWithTheSecondCoverSet() {
        host(new ThirdFragment());
        assertEquals(6, rows());
        assertEquals(R.mipmap.imga1, coverRes(0));
        refresh().autoLoadMore();
        idle();
        assertEquals(6, rows());
        assertEquals("没有更多数据啦！", toastText());
        // After the empty load, the refresh layout has left its loading state.
        assertEquals(RefreshState.None, refresh().getState());
    }

    @Test
    public void searchShowsEveryMatchUntilTheBoxIsCleared() {
        host(new SecondFragment());
        EditText search = root.findViewById(R.id.edtSearch);
        search.setText("茶");
        idle();
        // Both entries whose title contains 茶 are shown together rather than paged.
        assertEquals(2, rows());
        assertEquals("泡一壶好茶", title(0));
        assertEquals("茶余饭后聊家常", title(1));

        refresh().autoRefresh();
        idle();
        refresh().autoLoadMore();
        idle();
        // Refresh and load more keep the 2 filtered rows while the box has text.
        assertEquals(2, rows());

        search.setText("");
        idle();
        // Clearing the box restores the first page of 10.
        assertEquals(10, rows());
    }

    @Test
    public void rowTapMarksItReadAndOpensTheDetailWithTheFragmentsType() {
        Fragment[] fragments = {new FirstFragment(), new SecondFragment(), new ThirdFragment()};
        // The expected dataId of row i in fragment i.
        String[] ids = {"w01", "w02", "v03"};
        for (int i = 0; i < 3; i++) {
            host(fragments[i]);
            assertEquals(View.GONE, row(i).findViewById(R.id.tvArticleRead).getVisibility());
            row(i).performClick();
            idle();
            assertEquals(View.VISIBLE, row(i).findViewById(R.id.tvArticleRead).getVisibility());

            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(ids[i], intent.getStringExtra("dataId"));
            // posIndex is the tapped adapter position. contentType is the fragment's number: 1, 2
            // and 3 for First, Second and Third.
            assertEquals(i, intent.getIntExtra("posIndex", -1));
            assertEquals(i + 1, intent.getIntExtra("contentType", 0));
            if (i < 2) {
                tearDown();
            }
        }
    }
}
