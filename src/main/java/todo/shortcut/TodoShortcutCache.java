package todo.shortcut;

import com.galvonex.todonoticenew.shortcut.TodoShortcutItem;

import app.AppContext;
import app.prefs.TeamConfig;
import com.galvonex.utils.JsonUtils;
import app.util.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TodoShortcutCache {

    /**
     * Volatile, so the double-checked lazy creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static TodoShortcutCache instance;

    private List<TodoShortcutItem> shortcuts = new ArrayList<>();

    private TodoShortcutCache() {
        loadShortcuts();
    }

    public static TodoShortcutCache getInstance() {
        if (instance == null) {
            synchronized (TodoShortcutCache.class) {
                if (instance == null) {
                    instance = new TodoShortcutCache();
                }
            }
        }
        return instance;
    }

    private void loadShortcuts() {
        String json;
        try {
            json = StreamUtils.readString(AppContext.getContext().getAssets().open("todo/todo_shortcuts.json"), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            // 如果读取json失败，后续修改了assets目录，这里同时要改
            json = "[\n" +
                    "  {\n" +
                    "    \"todoType\": 0,\n" +
                    "    \"name\": \"待办通知\",\n" +
                    "    \"nameEn\": \"To-Dos\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"todoType\": 1,\n" +
                    "    \"name\": \"待审批\",\n" +
                    "    \"nameEn\": \"Approvals\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"todoType\": -1,\n" +
                    "    \"name\": \"@我的\",\n" +
                    "    \"nameEn\": \"@Me\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"todoType\": 3,\n" +
                    "    \"name\": \"稍后处理\",\n" +
                    "    \"nameEn\": \"Later\"\n" +
                    "  }\n" +
                    "]";
        }
        List<TodoShortcutItem> list = JsonUtils.parseList(json, TodoShortcutItem.class);
        // Appends rather than replaces, so it relies on the list being empty first: the
        // constructor starts with a new empty list and reset clears it before calling here.
        shortcuts.addAll(list);
    }

    public void reset() {
        shortcuts.clear();
        loadShortcuts();
        // Runs only after the reload and writes 0 under this key in the team preferences.
        TeamConfig.putLong("todo_notice_updatetime", 0L);
    }

    public List<TodoShortcutItem> getShortcuts() {
        return shortcuts;
    }
}
