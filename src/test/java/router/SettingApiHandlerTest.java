/*
 * Signs in one seeded account and asks the router for four setting APIs from the main screen.
 * ask() turns the route's callback into a list, success first and data second, and waits until the
 * callback has filled it. Each answer's flag and data are then checked.
 */
package router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.HBIS.yzj.AppStart;
import com.galvonex.framework.router.Router2;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import route.RouteCallbackWithData;

/**
 * The settings route gardavex://setting/api/<api>, asked through the router from the main screen:
 * testResult answers its map, checkUpdate and uploadLog answer success, another name is not found.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingApiHandlerTest {

    /**
     * Sign-in succeeds only with the userName and password given here.
     */
    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u-ann\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}]}";

    static List<Object> ask(HomeMainFragmentActivity home, String api) throws Exception {
        List<Object> answer = new ArrayList<>();
        // A true return asserts the router accepted the route; the answer comes later through
        // onResult.
        assertTrue(Router2.build(home, "gardavex://setting/api/" + api).navigateWithCallback(new RouteCallbackWithData<Object>() {
            @Override
            public void onResult(boolean success, Object data) {
                // Success goes first so callers read the flag at index 0 and the data at index 1.
                answer.add(success);
                answer.add(data);
            }
        }));
        // The api name labels the failure if no answer arrives.
        assertTrue(api, AppStart.waitFor(() -> !answer.isEmpty()));
        return answer;
    }

    @Test
    public void settingRouteAnswersThroughTheRouter() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        List<Object> result = ask(home, "testResult");
        assertEquals(true, result.get(0));
        assertEquals("原生resultValue", ((Map<?, ?>) result.get(1)).get("原生resultKey"));
        assertEquals(666, ((Map<?, ?>) result.get(1)).get("原生resultKey2"));
        assertEquals(true, ask(home, "checkUpdate").get(0));
        assertEquals(true, ask(home, "uploadLog").get(0));
        // An unknown api still calls back, with false and a map whose "error" gives the reason.
        List<Object> unknown = ask(home, "nothing");
        assertEquals(false, unknown.get(0));
        assertEquals("api not found", ((Map<?, ?>) unknown.get(1)).get("error"));
    }
}
