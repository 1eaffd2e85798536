package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.HBIS.yzj.AppStart;
import com.galvonex.robot.request.bean.RobotCtoModel;
import com.melvenix.android.dao.PlatformChatbotDao;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.AppPrefs;
import appserver.AppServer;
import appserver.parts.ImHosts;

/**
 * Job 7, robots: the server adds a robot and tells the signed-in app over the long link (extension command
 * newRobot); NewRobotSubCmdHandler fetches the robots it names and keeps them, so a chat finds the robot by
 * id, and marks the introduction as fetched. A command no newer than the last one handled is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotsRefreshTest {

    @Test
    public void newRobotCommandRefreshesTheRobots() throws Exception {
        AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ImHosts.addRobots(server.store(), new JSONArray("[{\"robotId\":\"BOT-7\",\"robotName\":\"Helper\",\"llmChatRobot\":true}]"), 2000L);
        RobotCtoModel[] found = {null};
        assertTrue(AppStart.waitFor(() -> (found[0] = PlatformChatbotDao.queryRobot("g1", "BOT-7")) != null));
        assertEquals("Helper", found[0].getRobotName());
        assertTrue(found[0].isLlmChatRobot());
        assertTrue(AppStart.waitFor(() -> AppPrefs.getInstance().getLong("ExtSystemCmd_NewRobot_UpdateTime") == 2000L));
        assertNotNull(server.store().find("robotIntroduced", "updateTime", 2000L));

        // a command no newer than the last one (time 1000) is skipped: neither its introduction nor its robots are fetched
        ImHosts.addRobots(server.store(), new JSONArray("[{\"robotId\":\"BOT-8\",\"robotName\":\"Late\"}]"), 1000L);
        ImHosts.addRobots(server.store(), new JSONArray("[{\"robotId\":\"BOT-9\",\"robotName\":\"Next\"}]"), 3000L);
        assertTrue(AppStart.waitFor(() -> PlatformChatbotDao.queryRobot("g1", "BOT-9") != null
                && server.store().find("robotIntroduced", "updateTime", 3000L) != null));
        assertNull(server.store().find("robotIntroduced", "updateTime", 1000L));
    }
}
