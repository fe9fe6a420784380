/*
 * Plays short key sounds through one shared SoundPool on the music stream, at the music stream's
 * current loudness. initSounds must run before loadSounds and playSound because it creates the
 * pool, the index map and the AudioManager they use. All of that state is static, so the object
 * from getInstance holds none of it.
 */
package uhome.air.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import uhome.air.R;

/**
 * 按键音：0 effect_tick，1 ringerchanged，2 touchsound。
 */
public class SoundManager
{
	private static SoundManager instance;
	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static AudioManager mAudioManager;
	private static Context mContext;

	public static synchronized SoundManager getInstance()
	{
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public static void initSounds(Context context)
	{
		mContext = context;
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void loadSounds()
	{
		mSoundPoolMap.put(0, mSoundPool.load(mContext, R.raw.effect_tick, 1));
		mSoundPoolMap.put(1, mSoundPool.load(mContext, R.raw.ringerchanged, 1));
		mSoundPoolMap.put(2, mSoundPool.load(mContext, R.raw.touchsound, 1));
	}

	public static void playSound(int index, float speed)
	{
		// Volume is the music stream's current level over its maximum, so level 6 of 15 gives 0.4
		// on both channels.
		float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Only indexes 0 to 2 are mapped by loadSounds, so any other index gets null from the map
		// here.
		mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, speed);
	}
}
