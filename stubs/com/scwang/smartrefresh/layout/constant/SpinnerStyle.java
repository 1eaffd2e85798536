// Stand-in for SmartRefreshLayout 1.x SpinnerStyle (not served): how a header moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
