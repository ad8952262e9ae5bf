package com.raldalor;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the address of the Url extra, with the player's play and pause controls.
 */
public class VideoPlayActivity extends NetworkCheckActivity {

	VideoView video_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		video_view = findViewById(R.id.video_view);
		MediaController controller = new MediaController(this);
		controller.setAnchorView(video_view);
		video_view.setMediaController(controller);
		video_view.setVideoURI(Uri.parse(getIntent().getStringExtra("Url")));
		video_view.start();
	}

	@Override
	protected void onDestroy() {
		video_view.stopPlayback();
		super.onDestroy();
	}
}
