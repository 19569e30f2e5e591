package com.ixnelix.viewer;

public class AudioController {

	private AudioClip currentClip;

	public AudioController(TWViewer te) {
		this.soundBank = null;
		this.paused = false;
		this.currentLoopMode = true;
		this.defaultLoopMode = true;
		this.defaultClip = null;
		this.currentClip = null;
		this.viewer = te;
	}

	public void setSoundBank(SoundBank ku) {
		this.soundBank = ku;
	}

	public void destroyResource() {
		this.stopAudioClip();
		this.defaultClip = null;
		this.currentClip = null;
		this.soundBank = null;
	}

	void playByIndex(final int n, final boolean b, final boolean b2) {
		play(this.soundBank.getClip(n), b, b2);
	}

	void play(final AudioClip newClip, final boolean b, final boolean b2) {
		final boolean flag = Config.flowFlag;
		boolean mode = b2;
		if (!flag) {
			if (mode) {
				if (this.currentLoopMode == b && this.currentClip != null && this.currentClip.isSame(newClip)) {
					return;
				}
				this.currentLoopMode = b;
				this.stopAudioClip(this.currentClip);
				this.currentClip = newClip;
				this.applyClip(newClip, b);
				return;
			}
			mode = this.defaultLoopMode;
		}
		if (mode == b) {
			if (flag) {
				this.applyClip(newClip, b);
				return;
			}
			if (this.defaultClip != null && this.defaultClip.isSame(newClip)) {
				return;
			}
		}
		this.defaultLoopMode = b;
		this.stopAudioClip(this.defaultClip);
		this.defaultClip = newClip;
		this.applyClip(newClip, b);
	}

	void applyClip(final AudioClip clip, final boolean b) {
		if (!this.paused) {
			if (!Config.flowFlag && clip == null) {
				return;
			}
			clip.play(b);
		}
	}

	void stopAudioClip(final AudioClip clip) {
		if (clip != null) {
			clip.stop();
		}
	}

	void stopAudioClip() {
		this.stopAudioClip(this.defaultClip);
		this.stopAudioClip(this.currentClip);
	}

	void stopAudioClip(final boolean b) {
		if (b) {
			this.stopAudioClip(this.currentClip);
		} else {
			this.stopAudioClip(this.defaultClip);
		}
	}

	private SoundBank soundBank;
	private boolean paused;
	private boolean currentLoopMode;
	private boolean defaultLoopMode;
	private AudioClip defaultClip;
	private TWViewer viewer;

	void togglePause() {
		final boolean flag = Config.flowFlag;
		this.paused = flag ? this.paused : !this.paused;
		if (!flag) {
			if (this.paused) {
				this.stopAudioClip();
				return;
			}
			this.applyClip(this.currentClip, this.currentLoopMode);
		}
		this.applyClip(this.defaultClip, this.defaultLoopMode);
	}
}
