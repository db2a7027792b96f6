/*
 * A dialog without a title, whose layout supplies the yes and no buttons; the activity it ends is
 * the one passed in, which may differ from the dialog's context.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.zenveza.kitty.pattern.lock.screen.free.R;

/**
 * Asks whether to leave the app: yes ends the activity, no only closes the dialog.
 */
public class ExitDialog extends Dialog {

    private final Activity activity;

    public ExitDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            // Dismissed first, so the dialog's window is gone before the activity that owns it
            // finishes.
            dismiss();
            activity.finish();
        });
        findViewById(R.id.btn_no).setOnClickListener(v -> dismiss());
    }
}
