package webhost;

import com.dornemex.xuntong.lightapp.runtime.jsparams.DefHomeMainTitleBarWrapper;

/** Takes a title bar defined by the page (defHomeMainTitleBar). */
public interface TitleBarHandler {
    void setTitleBar(DefHomeMainTitleBarWrapper titleBar);
}
