/*
 * Prepares the player asynchronously from the URL. Once it is prepared, the button is shown and
 * clicked, so playback starts without a tap. The same button then toggles between pause and start,
 * and its label names the next action.
 */
package com.raldalor;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Plays the audio at the address of the Url extra, with a play and pause button.
 */
public class AudioPlayActivity extends NetworkCheckActivity {

	MediaPlayer player;
	Button btn_play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		setUpToolbar("Audio");
		String url = getIntent().getStringExtra("Url");
		((TextView) findViewById(R.id.txt_message)).setText(url);
		btn_play = findViewById(R.id.btn_action);
		btn_play.setText("Play");
		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying()) {
					player.pause();
					btn_play.setText("Play");
				} else {
					player.start();
					btn_play.setText("Pause");
				}
			}
		});

		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				btn_play.setVisibility(View.VISIBLE);
				// performClick runs the toggle, and since the player is not playing yet it starts
				// and the label becomes Pause.
				btn_play.performClick();
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			Toast.makeText(this, "This audio cannot be played", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the player's native resources whenever the screen is destroyed.
		player.release();
		super.onDestroy();
	}
}
