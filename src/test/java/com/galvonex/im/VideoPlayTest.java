package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.camera.ui.activity.VideoPlayActivityV1;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * Files job 7, a downloaded video plays: a video message in the first shown row of a chat is fetched through the
 * server stand-in on a tap and opens in VideoPlayActivityV1 (declared), which plays the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m9\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 09:59:59.000\","
            + "\"msgType\":8,\"content\":\"clip.mp4\",\"param\":{\"file_id\":\"v9\",\"name\":\"clip.mp4\",\"ext\":\"mp4\",\"size\":\"5\",\"ftype\":3}}],"
            + "\"files\":[{\"fileId\":\"v9\",\"fileName\":\"clip.mp4\",\"fileExt\":\"mp4\",\"fileSize\":5,\"content\":\"video\"}]}";

    @Test
    public void aVideoMessageIsDownloadedAndPlayed() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> screen.findViewById(R.id.chatting_msg_item_video_thumb) != null));
        screen.findViewById(R.id.chatting_msg_item_video_thumb).performClick();
        Intent play = AppStart.nextStarted(chat, VideoPlayActivityV1.class);
        String path = play.getStringExtra("intent_local_path_of_video");
        assertEquals("video", new String(Files.readAllBytes(new File(path).toPath())));
        // the device's media engine knows the clip as 3 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoPlayActivityV1 player = Robolectric.buildActivity(VideoPlayActivityV1.class, play).setup().get();
        assertTrue(AppStart.waitFor(() -> player.getDuration() == 3000));
    }
}
