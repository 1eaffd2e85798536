package relate;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * The outcome of relating groups to a room: how many were related (0: none could be) and the
 * groups that were not.
 */
public class RelateResult {
    private final int count;
    private final List<PersonDetail> groups;

    public RelateResult(int count, List<PersonDetail> groups) {
        this.count = count;
        this.groups = groups;
    }

    public int getCount() {
        return count;
    }

    public List<PersonDetail> getGroups() {
        return groups;
    }
}
