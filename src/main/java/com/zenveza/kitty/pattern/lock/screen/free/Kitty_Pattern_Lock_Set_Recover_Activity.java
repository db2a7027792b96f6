/*
 * Fills a spinner with the recovery_questions array, then on confirm saves the chosen position and
 * the typed answer and returns to the main screen. An empty answer is refused with a visible
 * error, and nothing is saved. The answer is written to two preference files, so both must be
 * updated together if the way it is saved changes.
 */
package com.zenveza.kitty.pattern.lock.screen.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the question and answer the recovery screen asks for when the pattern is forgotten.
 */
public class Kitty_Pattern_Lock_Set_Recover_Activity extends AppCompatActivity {

    Spinner questionSpinner;
    EditText answerInput;
    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitty_screen_lock_set_recovery);
        questionSpinner = findViewById(R.id.questionsSpinner);
        answerInput = findViewById(R.id.answer);
        errorText = findViewById(R.id.error_sms);

        // The spinner's positions follow the order of recovery_questions, so the saved number is a
        // zero-based index into that array.
        ArrayAdapter<CharSequence> questions = ArrayAdapter.createFromResource(this, R.array.recovery_questions,
                android.R.layout.simple_spinner_item);
        questions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(questions);

        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = answerInput.getText().toString();
                // Only the empty string is refused; an answer made of spaces passes.
                if (answer.isEmpty()) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Please write an answer");
                    return;
                }
                // The recovery screen reads the question and answer, the main screen's toggle
                // reads "Answer".
                getSharedPreferences("MyPreferences", MODE_PRIVATE).edit()
                        .putInt("question_number", questionSpinner.getSelectedItemPosition())
                        .putString("answer", answer)
                        .commit();
                // commit writes synchronously, so both files hold the values before the next
                // screen reads them.
                getSharedPreferences("SettingPreference", MODE_PRIVATE).edit().putString("Answer", answer).commit();
                Intent intent = new Intent(Kitty_Pattern_Lock_Set_Recover_Activity.this, Kitty_Pattern_Lock_Main.class);
                // CLEAR_TOP brings back an existing main screen and closes any screens above it
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
