package com.galvonex.web.ui;

/** WebActivity opened as a drawer from the bottom (container mode CODE_SYS); it closes with a swipe down. */
public class BottomDrawerWebActivity extends WebActivity {
}
