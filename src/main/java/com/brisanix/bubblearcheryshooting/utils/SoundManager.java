/*
 * Wraps one SoundPool of up to five simultaneous streams. It holds the IDs of the play-scene
 * effects and of a single looping background track. Effect loads and unloads are keyed by a scene
 * number, and only scene 3 does anything; ActivityPlay passes that number. The background track is
 * loaded by resource ID, starts from the load-complete callback, and stopBackgroundSound stops and
 * unloads it. playSound gates every effect on the data source's sound-on flag and caps the volume.
 */
package com.brisanix.bubblearcheryshooting.utils;

import android.media.AudioManager;
import android.media.SoundPool;

import com.brisanix.bubblearcheryshooting.GL2GameSurfaceRenderer;
import com.brisanix.bubblearcheryshooting.R;

public class SoundManager {
	private SoundPool pool;
	private GL2GameSurfaceRenderer gl2GameSurfaceRenderer;
	
	public int arrowShootSoundID;
	public int bubblePopSoundID;
	public int arrowHitGlassSoundID;
	public int levelCompletedSoundID;
	public int levelLostSoundID;
	
	public int backgroundSound = R.raw.background_music;
	/**
	 * -1 means no background sample is loaded; stopBackgroundSound checks it and the load listener
	 * matches against it.
	 */
	private int curBackgroundSoundID = -1;
	/**
	 * Stream ID returned by play() for the looping track, needed to stop it; 0 when none is
	 * playing.
	 */
	private int backgroundStreamID = 0;
	
	public SoundManager(GL2GameSurfaceRenderer glRenderer){
		this.gl2GameSurfaceRenderer = glRenderer;
		pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// Loads finish asynchronously; the background sound starts looping once its own load is done.
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Status 0 is a successful load; other samples finishing, such as the effects, are
				// ignored here. This path plays whatever the sound-on flag says.
				if(status == 0 && sampleId == curBackgroundSoundID){
					backgroundStreamID = soundPool.play(sampleId, 1.0f, 1.0f, 0, -1, 1.0f);
				}
			}
		});
	}
	
	public void loadSounds(int sceneID){
		if(sceneID == 3){
			arrowShootSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.arrow_shoot, 1);
			bubblePopSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.bubble_pop, 1);
			arrowHitGlassSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.glass_hit, 1);
			levelCompletedSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.level_completed, 1);
			levelLostSoundID = pool.load(gl2GameSurfaceRenderer.context, R.raw.level_lost, 1);
		}
	}
	
	public void unloadSounds(int sceneID){
		// Frees the sample IDs stored by loadSounds, so it must follow a loadSounds call with the
		// same scene number.
		if(sceneID == 3){
			pool.unload(arrowShootSoundID);
			pool.unload(bubblePopSoundID);
			pool.unload(arrowHitGlassSoundID);
			pool.unload(levelCompletedSoundID);
			pool.unload(levelLostSoundID);
		}
	}
	
	public void loadAndPlayBackgroundSound(int soundID){
		// Playback does not begin here; it begins in the load listener once this sample ID reports
		// loaded.
		curBackgroundSoundID = pool.load(gl2GameSurfaceRenderer.context, soundID, 1);
	}
	
	public void stopBackgroundSound(){
		if(curBackgroundSoundID == -1) return;
		// Stops the stream before unloading its sample, then returns both IDs to their empty
		// values so a second call returns at once.
		pool.stop(backgroundStreamID);
		pool.unload(curBackgroundSoundID);
		curBackgroundSoundID = -1;
		backgroundStreamID = 0;
	}
	
	/**
	 * Volume is capped at 1.0 but not floored. loop=true loops forever (loop -1) and false plays
	 * once. Nothing plays while sound is off in the data source.
	 */
	public void playSound(int soundID, boolean loop, float volume){
		if(volume > 1.0f) volume = 1.0f;
		if(gl2GameSurfaceRenderer.dataSource.getIsSoundOn()){
			if(!loop){
				pool.play(soundID, volume, volume, 0, 0, 1.0f);
			}
			else{
				pool.play(soundID, volume, volume, 0, -1, 1.0f);
			}
		}
	}
	
}
