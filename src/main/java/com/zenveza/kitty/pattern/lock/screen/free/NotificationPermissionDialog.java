/*
 * Dialog built on BaseDialog with the notification-listener layout, 0.9 as its width scale and
 * null for both enter and exit animators. Its single button dismisses the dialog and then calls
 * the listener supplied through setListener. Until a listener is set, tapping the button does
 * nothing and the dialog stays open.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import styles.BaseDialog;

public class NotificationPermissionDialog extends BaseDialog {

    private TextView permissionButton;
    private OnPermissionListener listener;

    public NotificationPermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notification_listener;
    }

    @Override
    protected void initViews() {
        permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(this::onPermissionClicked);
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

    private void onPermissionClicked(View v) {
        if (listener != null) {
            // The dialog is dismissed before the callback runs, so work started in
            // onPermissionGranted happens with the dialog already closed.
            dismiss();
            listener.onPermissionGranted();
        }
    }

    public void setListener(OnPermissionListener listener) {
        this.listener = listener;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();
    }
}
