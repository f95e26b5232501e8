package com.pelmezo.androidktv.model;

/**
 * What the set-top box last pushed: play state (1 playing, 2 paused), mute, sing mode (0
 * original, 1 guide, 3 accompaniment), volume, tone and mic.
 */
public class PlayerState
{
	/**
	 * Starts as 1, playing. Mute, sing mode, volume, tone and mic start at 0, so the mode starts
	 * as original.
	 */
	private int playState = 1;
	private boolean muted;
	private int singMode;
	private int volume;
	private int tone;
	private int mic;

	public int getPlayState() { return playState; }
	public void setPlayState(int playState) { this.playState = playState; }
	public boolean isMuted() { return muted; }
	public void setMute(boolean muted) { this.muted = muted; }
	public int getSingMode() { return singMode; }
	public void setSingMode(int singMode) { this.singMode = singMode; }
	public int getVolume() { return volume; }
	public void setVolume(int volume) { this.volume = volume; }
	public int getTone() { return tone; }
	public void setTone(int tone) { this.tone = tone; }
	public int getMic() { return mic; }
	public void setMic(int mic) { this.mic = mic; }
}
