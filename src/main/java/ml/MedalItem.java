/*
 * Carries the profile's medal row data as set by its caller; the count is stored text, not derived
 * from the list, and getUserId returns what setWbUserId stored.
 */
package ml;

import java.util.List;

import entity.Colleague;

/**
 * The profile's medal row: the person's medals and how many.
 */
public class MedalItem {
    private List<Colleague> medals;
    private String count;
    private String wbUserId;

    public List<Colleague> getMedals() {
        return medals;
    }

    public void setMedals(List<Colleague> medals) {
        this.medals = medals;
    }

    public String getMedalCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUserId() {
        return wbUserId;
    }

    public void setWbUserId(String wbUserId) {
        this.wbUserId = wbUserId;
    }
}
