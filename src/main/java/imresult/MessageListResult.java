package imresult;

import java.util.ArrayList;
import java.util.List;

/** One page of messages of the IM SDK, and whether more remain. */
public class MessageListResult<T> {
    public final List<T> list = new ArrayList<>();
    public boolean more;
}
