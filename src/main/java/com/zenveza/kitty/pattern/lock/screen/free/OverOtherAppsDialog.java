/*
 * Dialog built on BaseDialog with the over-other-apps layout, 0.9 as its width scale and null for
 * both enter and exit animators. Its button behaves like the notification dialog's button: with a
 * listener set it dismisses the dialog, then calls onPermissionGranted. With no listener the tap
 * is ignored and the dialog stays visible.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import styles.BaseDialog;

public class OverOtherAppsDialog extends BaseDialog {

    private TextView permissionButton;
    private OnPermissionListener listener;

    public OverOtherAppsDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_over_other_app;
    }

    @Override
    protected void initViews() {
        permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the button is tapped, not when the view is bound,
                // so setListener may be called after the dialog is shown.
                if (listener != null) {
                    dismiss();
                    listener.onPermissionGranted();
                }
            }
        });
    }

    @Override
    protected AnimatorSet createEnterAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet createExitAnimator() {
        return null;
    }

    @Override
    protected float getWidthScale() {
        return 0.9f;
    }

    public void setListener(OnPermissionListener listener) {
        this.listener = listener;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();
    }
}
