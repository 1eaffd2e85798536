/*
 * Holds the fields of one network request as strings, which are set one by one and joined by
 * toString into a single line. Logger.report(tag, entry) turns an entry into that line through
 * String.valueOf.
 */
package log;

/**
 * One network request as Logger.report writes it: type, url, request id, status, the class and
 * method that logged it, sizes and time taken.
 */
public class LogEntry {

    private String type;
    private String url;
    private String requestId;
    private String statusCode;
    private String className;
    private String methodName;
    private String requestSize;
    private String costTime;
    private String responseSize;

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setRequestSize(String requestSize) {
        this.requestSize = requestSize;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public void setResponseSize(String responseSize) {
        this.responseSize = responseSize;
    }

    @Override
    public String toString() {
        // A field never set prints as null: an entry with only url "/a" set gives "type=null
        // url=/a requestId=null ...". className and methodName are joined by a dot after "at=".
        return "type=" + type + " url=" + url + " requestId=" + requestId + " status=" + statusCode
                + " at=" + className + "." + methodName + " requestSize=" + requestSize
                + " costTime=" + costTime + " responseSize=" + responseSize;
    }
}
