// Stand-in for the Lock9View pattern library, which no registry here serves: a 3x3 grid of
// nodes numbered 1 to 9, row by row. A touch path through the nodes becomes the string of their
// numbers, handed to the callback's onFinish() when the finger lifts. Nodes and path are drawn in the
// line colour.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> path = new ArrayList<>();
    private CallBack callBack;
    private int lineColor = Color.WHITE;
    private boolean touching;
    private float touchX, touchY;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        // Reads no styled attributes of its own, so node images, line colour or width set in a
        // layout are ignored; the library takes them from its XML attributes.
        super(context, attrs);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        return ((node - 1) % 3 + 0.5f) * cellSize();
    }

    private float centerY(int node) {
        return ((node - 1) / 3 + 0.5f) * cellSize();
    }

    private void touch(float x, float y) {
        touchX = x;
        touchY = y;
        for (int node = 1; node <= 9; node++) {
            if (Math.hypot(x - centerX(node), y - centerY(node)) < cellSize() / 3 && !path.contains(node)) {
                path.add(node);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.clear();
                touching = true;
                touch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    touch(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                touch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                StringBuilder password = new StringBuilder();
                for (int node : path) {
                    password.append(node);
                }
                path.clear();
                touching = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && password.length() > 0 && callBack != null) {
                    callBack.onFinish(password.toString());
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        paint.setColor(lineColor);
        for (int node = 1; node <= 9; node++) {
            // Plain circles stand in for the nodes and grow once they are in the path, whereas the
            // library draws its node drawables here.
            canvas.drawCircle(centerX(node), centerY(node), path.contains(node) ? cell / 6 : cell / 12, paint);
        }
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), paint);
        }
        if (touching && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
