package com.selnevia.reelvideo.storysaver.splashexit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevia.reelvideo.storysaver.R;
import com.selnevia.reelvideo.storysaver.creation.MyCreationActivity;
import com.selnevia.reelvideo.storysaver.repostgram.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.MediaDownloader;

/**
 * The launcher: loads the app settings into settings, then leads to the main screen, to My
 * Creation and to the privacy policy.
 */
public class Splash_Activity extends AppCompatActivity {
    public static AppSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = loadSettings();
        setContentView(R.layout.activity_splash);
        // MainActivity reports RESULT_OK when the user backs out of it, and this screen shows
        // again.
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Splash_Activity.this, MainActivity.class), 1);
            }
        });
        findViewById(R.id.btn_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Splash_Activity.this, MyCreationActivity.class));
            }
        });
        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Splash_Activity.this, PolicyActivity.class));
            }
        });
    }

    private AppSettings loadSettings() {
        try (InputStream in = getResources().openRawResource(R.raw.settings)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            MediaDownloader.copy(in, text);
            return new AppSettings(new JSONObject(text.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            // The settings ship with the app, so this only fails on a broken build.
            throw new IllegalStateException("res/raw/settings.json cannot be read", e);
        }
    }
}
