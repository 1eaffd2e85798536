// Stand-in for FlycoTabLayout's OnTabSelectListener under its obfuscated name "b2.b"
// (FlycoTabLayout_Lib is not served): h4 = tab selected, y1 = tab selected again.
package b2;

public interface b {
    void h4(int position);

    void y1(int position);
}
