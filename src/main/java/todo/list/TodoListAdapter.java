package todo.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.resources.LayoutIds;
import model.TodoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 待办list列表item适配器。
 */

public class TodoListAdapter extends BaseAdapter implements ItemActionListener {
    private ItemActionListener listener = null;
    private LayoutInflater inflater;
    private int viewType;
    private String pageId;
    private boolean selectMode;

    public TodoListAdapter(Activity ctx, String pageId, int viewType) {
        this.inflater = LayoutInflater.from(ctx);
        this.pageId = pageId;
        this.viewType = viewType;
    }

    private LinkedHashMap<String, TodoItem> items = new LinkedHashMap<>();

    /**
     * Always inflates the same layout without a parent and ignores the item. getView passes no
     * convertView in, so every row is freshly inflated.
     */
    private View inflateItemView(TodoItem item) {
        int todo_notice_msg_item_3 = LayoutIds.todo_notice_msg_item_3;
        View view = inflater.inflate(todo_notice_msg_item_3, null);
        return view;
    }

    @Override
    public void onItemAction(int viewType, int position, String action) {
        if (listener != null) {
            listener.onItemAction(viewType, position, action);
        }
    }

    public void bindItem(int position, View view, TodoItem item) {
        BaseItemRenderer renderer;
        renderer = new TodoItemRenderer();

        // View type and select mode must be set before bind, because the renderer's holder picks
        // its time view from the view type when it is first created.
        renderer.setViewType(viewType);
        renderer.setSelectMode(selectMode);
        renderer.bind(position, pageId, view, item);
        renderer.setAdapter(this);
    }

    public synchronized void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public int countSelected() {
        int size = 0;
        for (Map.Entry<String, TodoItem> item : items.entrySet()) {
            if(item.getValue().isSelected()){
                size ++;
            }
        }
        return size;
    }

    public List<TodoItem> getSelectedItems() {
        List<TodoItem> list = new ArrayList<>();
        for (Map.Entry<String, TodoItem> item : items.entrySet()) {
            if(item.getValue().selected){
                list.add(item.getValue());
            }
        }
        return list;
    }

    public int getSelectedCount() {
        int size = 0;
        for (Map.Entry<String, TodoItem> item : items.entrySet()) {
            if(item.getValue().selected){
                size++;
            }
        }
        return size;
    }

    public synchronized void addItems(LinkedHashMap<String, TodoItem> items) {
        if(items == null || items.isEmpty()) return;
        // putAll keeps the map's order: new ids go to the end, while an existing id gets the new
        // item but keeps its old position.
        this.items.putAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // The map has no index, so this walks the entries to the position-th one. Out-of-range
        // positions return null.
        if(position < 0 || position >= items.size()) return null;
        int index = 0;
        for (Map.Entry<String, TodoItem> item : items.entrySet()) {
            if(index == position){
                return item.getValue();
            }
            index ++;
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever an item ahead of it is added or
        // removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TodoItem item = (TodoItem) getItem(position);
        View view = inflateItemView(item);
        bindItem(position, view, item);
        return view;
    }

    public synchronized void removeItem(String id) {
        items.remove(id);
        notifyDataSetChanged();
    }
    /**
     * Removes without notifying, so the caller must call notifyDataSetChanged afterwards or the
     * list keeps showing the removed row.
     */
    public synchronized void removeItemQuietly(String id) {
        items.remove(id);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }
}
