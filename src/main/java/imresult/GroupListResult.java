package imresult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a group-list answer: the groups, whether more remain (more) and the server time to
 * ask the next incremental list from (updateTime).
 */
public class GroupListResult<T> {
    public final List<T> list = new ArrayList<>();
    public boolean more;
    public String updateTime;
}
