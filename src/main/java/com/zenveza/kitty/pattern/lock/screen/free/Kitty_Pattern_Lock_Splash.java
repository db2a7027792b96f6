package com.zenveza.kitty.pattern.lock.screen.free;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import g1.f_2;
import g1.j_2;
import g1.k_2;

public class Kitty_Pattern_Lock_Splash extends AppCompatActivity {

    private r1.a_2 interstitialAd;
    private long secondsRemaining;
    private CountDownTimer countDownTimer;

    private void startCountdown(long seconds) {
        TextView timer;
        timer = (TextView) findViewById(R.id.timer);
        countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;
                        timer.setText("Done.");
                        goToMain();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                    }
                };
        countDownTimer.start();
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.e(this);
        }
    }

    public void loadInterstitialAd() {
        MobileAds.a(this, new m1.c_2() {
            @Override
            public void a(m1.b_2 initializationStatus) {
            }
        });
        f_2 adRequest = new f_2.a_2().c();
        r1.a_2.b(
                this,
                getString(R.string.ad_id_interstitial),
                adRequest,
                new r1.b_2() {
                    @Override
                    public void b(r1.a_2 ad) {
                        interstitialAd = ad;
                        interstitialAd.c(new j_2() {
                            @Override
                            public void b() {
                                interstitialAd = null;
                            }

                            @Override
                            public void e() {
                            }

                            @Override
                            public void c(g1.a_2 adError) {
                                interstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void a(k_2 loadAdError) {
                        interstitialAd = null;
                    }
                });

    }

    public void goToMain() {
        Intent intent = new Intent(this, Kitty_Pattern_Lock_Main.class);
        startActivity(intent);
        finish();
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitty_screen_lock_activity_splash);
        MobileAds.a(this, new m1.c_2() {
            @Override
            public void a(m1.b_2 initializationStatus) {
            }
        });
        loadInterstitialAd();
        startCountdown(5);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
