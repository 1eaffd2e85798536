package app.util;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * One slot through which a picker screen and its caller hand over the chosen persons (or groups):
 * the caller may put a preselection in before opening the picker, the picker leaves its result in
 * it before it finishes, and the reader clears it. Every accessor below reads or writes that same
 * slot.
 */
public final class GroupSelectCache {

    private static final GroupSelectCache INSTANCE = new GroupSelectCache();

    private Object data;

    private GroupSelectCache() {
    }

    public static GroupSelectCache getInstance() {
        return INSTANCE;
    }

    public synchronized Object getData() {
        return data;
    }

    public synchronized void setData(Object data) {
        this.data = data;
    }

    public Object get() {
        return getData();
    }

    public void save(Object data) {
        setData(data);
    }

    public void put(Object data) {
        setData(data);
    }

    public Object getSelected() {
        return getData();
    }

    public void setSelected(Object data) {
        setData(data);
    }

    public Object getSelection() {
        return getData();
    }

    public void setSelection(Object data) {
        setData(data);
    }

    public Object getSelectedPersons() {
        return getData();
    }

    public void setSelectedPersons(Object data) {
        setData(data);
    }

    @SuppressWarnings("unchecked")
    public List<PersonDetail> getSelectedList() {
        Object value = getData();
        return value instanceof List ? (List<PersonDetail>) value : null;
    }

    public void setSelectedList(List<PersonDetail> list) {
        setData(list);
    }

    public List<PersonDetail> getPersons() {
        return getSelectedList();
    }

    public void setPersons(List<PersonDetail> persons) {
        setData(persons);
    }

    public void clear() {
        setData(null);
    }

    public void clearSelected() {
        clear();
    }
}
