/*
 * Fixes the order in which a subclass's hooks run: getLayoutId and initViews during onCreate, then
 * the width, the enter animator on each onStart and the exit animator on dismiss. Subclasses
 * supply only the five abstract methods.
 */
package styles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows getLayoutId(), set up by initViews(), as wide as getWidthScale() of the
 * screen. The enter animator runs on show and the exit animator before dismissal, when not null.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract AnimatorSet createEnterAnimator();

    protected abstract AnimatorSet createExitAnimator();

    protected abstract float getWidthScale();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initViews();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080-pixel-wide screen with a scale of 0.8 gives an 864-pixel dialog; the
        // height is left as the window had it.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * getWidthScale());
        window.setAttributes(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnimatorSet enter = createEnterAnimator();
        if (enter != null) {
            // The animators target the content view inside the window, not the window itself.
            enter.setTarget(content());
            enter.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet exit = createExitAnimator();
        if (exit == null) {
            super.dismiss();
            return;
        }
        exit.setTarget(content());
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls Dialog.dismiss directly; calling dismiss() here would start the exit
                // animator again and the dialog would never close.
                BaseDialog.super.dismiss();
            }
        });
        exit.start();
    }

    private View content() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
