/*
 * A Button subclass with no behaviour of its own: each constructor hands its arguments straight to
 * Button's, and the two-argument one is what layout inflation calls.
 */
package com.zenveza.kitty.pattern.lock.screen.free.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The recovery screen's button, usable from a layout.
 */
public class FlatButton_screen extends Button {

    public FlatButton_screen(Context context) {
        super(context);
    }

    public FlatButton_screen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlatButton_screen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
