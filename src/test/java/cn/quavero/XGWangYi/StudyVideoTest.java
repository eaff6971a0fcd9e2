package cn.quavero.XGWangYi;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.video.MediaPlayerActivity;
import cn.quavero.XGWangYi.ui.video.StudyVideoListActivty;
import cn.quavero.XGWangYi.ui.video.VideoViewModel;

import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.server.StubServer;

import static cn.quavero.XGWangYi.AppStart.screen;
import static cn.quavero.XGWangYi.StudyPrintLibraryTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Study videos: the home banner's cloud-class entry lists the backend's videos; a video,
 * played past the Wi-Fi prompt, is counted as viewed and is loaded into the player from its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyVideoTest {

    @Test
    public void bannerVideoIsListedAndPlayed() throws Exception {
        try (ActivityController<MainActivity> main = AppStart.open(MainActivity.class, AppStart.logIn("10001"))) {
            Banner banner = main.get().getSupportFragmentManager().findFragmentById(R.id.layout_content).getView().findViewById(R.id.iv_adv_info);
            banner.setCurrentItem(2, false); // the second carousel: the loop puts one page in front
            AppStart.settle();
            RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (pages.getChildAdapterPosition(page) == 2) page.performClick();
            }
            Intent list = screen(main.get());
            try (ActivityController<StudyVideoListActivty> videos = AppStart.open(StudyVideoListActivty.class, list)) {
                RecyclerView rows = videos.get().findViewById(R.id.rcv_video);
                assertEquals(2, rows.getAdapter().getItemCount());
                assertEquals("Fractions in ten minutes", text(rows.getChildAt(0), R.id.tv_title));
                rows.getChildAt(0).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick(); // play without Wi-Fi
                Intent play = screen(videos.get());
                AppStart.settle();
                JsonObject video = StubServer.start().store().first("videos", "videoId", 1);
                assertEquals(1, video.get("playCount").getAsInt());

                String url = StubServer.start().url() + "/files/fractions.mp4";
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
                try (ActivityController<MediaPlayerActivity> player = Robolectric.buildActivity(MediaPlayerActivity.class, play).create()) {
                    VideoViewModel model = new ViewModelProvider(player.get()).get(VideoViewModel.class);
                    // the shadow player has no length before a source is set (a real one answers 0)
                    shadowOf(model.getPlayer()).doSetDataSource(DataSource.toDataSource(url));
                    player.start().resume().visible();
                    AppStart.settle();
                    ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
                    AppStart.settle();
                    assertEquals(DataSource.toDataSource(url), shadowOf(model.getPlayer()).getDataSource());
                    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(model.getPlayer()).getState());
                }
            }
        }
    }
}
