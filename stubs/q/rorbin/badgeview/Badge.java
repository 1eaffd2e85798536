// Stand-in for the Badge interface of q.rorbin BadgeView (not served), with the real and the
// obfuscated setter names its callers use.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int number);

    /** setBadgeNumber */
    Badge f(int number);

    Badge setBadgeBackgroundColor(int color);

    /** setBadgeBackgroundColor */
    Badge b(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** setBadgeTextSize */
    Badge i(float size, boolean isSpValue);

    Badge setBadgeGravity(int gravity);

    /** setBadgeGravity */
    Badge e(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** setGravityOffset */
    Badge g(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    /** setShowShadow */
    Badge h(boolean showShadow);

    /** hide */
    void c(boolean animate);
}
