package ren.ryt.library.tool;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class PlaySoundPool {

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private Context context;
	
	/**
	 * Static, so the volume set through one instance is used by every PlaySoundPool.
	 */
	private static int streamVolume = 8;

	public PlaySoundPool(Context context) {
		this.context = context;
		initSounds();
	}

	@SuppressWarnings("deprecation")
	public void initSounds() {
		/*
		 * SoundPool的构造函数参数说明: maxStreams maxStreams表示同一时间播放的音频流的最大个数
		 * streamType 常用的是AudioManager.STREAM_MUSIC
		 * SoundPool(int maxStreams, int streamType, int srcQuality)
		 * srcQuality(音频流的品质) 只能使用0，对功能没啥影响。 -
		 */
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
		// Maps the caller's ID to the sound ID returned by SoundPool.load; play looks sounds up by
		// that caller ID.
		soundPoolMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	// 加载音频，把音频资源ID和 SoundPool对象放入到 HashMap<Integer, Integer>中
	public void loadSfx(int raw, int ID) {
		// Loading is asynchronous, so a play right after this may be silent until the sample
		// finishes loading.
		soundPoolMap.put(ID, soundPool.load(context, raw, ID));
	}

	/**
	 * Play sound.
	 * <p>
	 * 播放声音方法，以 streamVolume 作为左右声道音量
	 * 
	 * @param sound
	 *            the sound
	 * @param uLoop
	 *            the u loop
	 */
	public void play(int sound, int uLoop) {
			System.out.println("streamVolume>" + streamVolume);
			// If sound was never passed to loadSfx, get returns null and unboxing throws
			// NullPointerException.
			soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, uLoop, 1);
	}
	
	
	public void setStreamVolume(int volume){
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
}
