package service;

/** Offered by a page container that can keep the screen on while a light app asks for it. */
public interface KeepScreenOnController {
    void setKeepScreenOn(boolean keepScreenOn);
}
