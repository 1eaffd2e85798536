package ml;

import com.melvenix.android.domain.LeaderInfo;

import java.util.List;

import contact.FoldItem;

/**
 * The profile's row of several leaders: the section title and the leaders.
 */
public class MultiLeaderItem extends FoldItem {
    private String title;
    private List<LeaderInfo> leaders;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LeaderInfo> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<LeaderInfo> leaders) {
        this.leaders = leaders;
    }
}
