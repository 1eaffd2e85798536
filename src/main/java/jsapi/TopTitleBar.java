package jsapi;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ShowTopMenuOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ShowTopMenuData;

import java.util.List;

/** A title bar that drops a menu of the page's items below it (showTopMenu). */
public interface TopTitleBar {
    void showMenu(List<ShowTopMenuData.ShowTopMenuItem> items, ShowTopMenuOperation.MenuCallback callback);
}
