/*
 * Wires every direct child of color_swatches to one click handler, which reads the tapped view's
 * background colour and stores it. Views nested deeper get no listener.
 */
package com.zenveza.kitty.pattern.lock.screen.free.patternlock_rec;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenveza.kitty.pattern.lock.screen.free.R;

/**
 * Each swatch is a view whose background is its colour. A tap saves that colour as
 * "pattern_color", which the lock screen draws the pattern in, and closes the picker.
 */
public class Pattern_Color_Picker extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_color_picker);
        ViewGroup swatches = findViewById(R.id.color_swatches);
        for (int i = 0; i < swatches.getChildCount(); i++) {
            swatches.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View swatch) {
        // Each swatch's background must be a plain ColorDrawable, or this cast throws; for
        // example, a swatch with background #FF0000 saves 0xFFFF0000.
        int color = ((ColorDrawable) swatch.getBackground()).getColor();
        // commit finishes the write before finish, so the lock screen's next read of pattern_color
        // sees the new value.
        getSharedPreferences("SettingPreference", MODE_PRIVATE).edit().putInt("pattern_color", color).commit();
        Toast.makeText(getApplicationContext(), "Colour Selected", Toast.LENGTH_SHORT).show();
        finish();
    }
}
