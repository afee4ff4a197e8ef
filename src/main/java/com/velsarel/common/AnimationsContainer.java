package com.velsarel.common;

import android.os.Handler;
import android.widget.ImageView;

/**
 * Frame animations: a set of drawables shown one after another on an ImageView, looping at a fixed
 * number of frames a second.
 */
public class AnimationsContainer {

	private int[] frames;
	private int fps;

	private AnimationsContainer(int[] frames, int fps) {
		this.frames = frames;
		this.fps = fps;
	}

	public static AnimationsContainer getInstance(int[] frames, int fps) {
		return new AnimationsContainer(frames, fps);
	}

	public FramesSequenceAnimation createSplashAnim(ImageView imageView) {
		return new FramesSequenceAnimation(imageView);
	}

	public class FramesSequenceAnimation {
		private ImageView imageView;
		private int index;
		private boolean running;
		private Handler handler = new Handler();

		private Runnable nextFrame = new Runnable() {
			public void run() {
				if (!running) return;
				imageView.setImageResource(frames[index]);
				index = (index + 1) % frames.length;
				handler.postDelayed(this, 1000 / fps);
			}
		};

		FramesSequenceAnimation(ImageView imageView) {
			this.imageView = imageView;
		}

		public void start() {
			if (running) return;
			running = true;
			index = 0;
			nextFrame.run();
		}

		/** Harmless when the animation never started. */
		public void stop() {
			running = false;
			handler.removeCallbacks(nextFrame);
		}
	}
}
