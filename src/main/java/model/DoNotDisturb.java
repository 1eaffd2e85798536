package model;

/**
 * The user's do-not-disturb setting as the server gives it: on or off (enable 1/0), the daily period
 * from/to, and the time zone the period is in.
 */
public class DoNotDisturb {
    private int enable;
    private String from;
    private String to;
    private String timezone;

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
