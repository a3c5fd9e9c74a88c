/*
 * Plays background music tracks grouped by mood and cross-fades between moods. load builds the
 * four mood groups, and selectMusic does one of two things: on its first enabled call it starts
 * the current mood's track, and after that it cross-fades from the old mood's track to the new
 * one's. onUpdate runs each engine tick and moves the fade volumes until FADE_SECS have passed.
 * enabled says whether music should be heard and started says whether any mood has begun playing;
 * pause, resume and setPlayMfx change both. load must run before start or selectMusic, because
 * those look moods up in musicMap.
 */
package com.belsaro.xfleet;

import android.media.MediaPlayer;

import com.belsaro.fixedsizearray.FixedSizeArray;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.MusicManager;
import org.andengine.engine.handler.IUpdateHandler;

public class MusicPlayer implements IUpdateHandler 
{
	public final static String START_MOOD = "menu";
	public final static String MENU = "menu";
	public final static String NOT_ACTION = "not_action";
	public final static String ACTION = "action";
	public final static String TENSE = "tense";
	
	/**
	 * This is the capacity of each mood's FixedSizeArray; load puts at most three tracks into one
	 * mood (ACTION).
	 */
	private static final int MAX_MUSIC = 4; //how many tracks max to keep in an array for each mood
	
	private final MusicManager mman;
	private final Entropy entropy;
	private final Settings settings;
	
	/**
	 * curMood is updated even while music is disabled, so resume and setPlayMfx later start the
	 * mood that was last asked for.
	 */
	private String curMood = START_MOOD;
	private final HashMap<String, MusicMood> musicMap = new HashMap<String, MusicMood>();
	
	private boolean started = false;
	/**
	 * Seconds since the current cross-fade began; crossFade sets it back to 0.
	 */
	private float fadeSecs = 0;
	private final static float FADE_SECS = 2f; 
	/**
	 * The incoming and outgoing tracks of the running cross-fade; both are set to null when the
	 * fade ends, so pause only stops them while a fade is still under way.
	 */
	private XMusic inMusic;
	private XMusic outMusic;
	private boolean fading = false;
	
	/**
	 * If we are enabled, music is playing, otherwise not.
	 * This isn't for starting/stopping music, this is to know if we should be playing it or not.
	 */
	private boolean enabled = false;
	
	public MusicPlayer(MusicManager mman, Entropy entropy, Settings settings) {
		super();
		
		this.mman = mman;
		this.entropy = entropy;
		this.settings = settings;
		
		// The file names given to addMusic in load are resolved under this asset folder, so it
		// must be set before load runs.
		MusicFactory.setAssetBasePath("mfx/");
		enabled = settings.isPlayMfx();
		
	}
	
	/**
	 * Does nothing unless a fade is running and music is enabled, so a pause in mid-fade freezes
	 * the fade where it was. The fade ends on the first tick after fadeSecs has reached FADE_SECS:
	 * the old track is stopped and the new one is pinned at full volume.
	 */
	@Override
	public void onUpdate(float secondsElapsed) 
	{
		if(fading && enabled){
			if(fadeSecs >= FADE_SECS){
				fading = false;
				
				if(outMusic != null)
				{
					outMusic.stop();
					outMusic = null;
				}
				if(inMusic != null){
					inMusic.setVolume(1f);
					inMusic = null;
				}
			}
			else{
				// With FADE_SECS 2 and 0.5 s steps, out/in volumes go 0.75/0.25, then 0.5/0.5, and
				// so on.
				fadeSecs += secondsElapsed;
				

				if(outMusic != null)
					outMusic.setVolume(1 - fadeSecs / FADE_SECS);
				if(inMusic != null)
					inMusic.setVolume(fadeSecs / FADE_SECS);
			}
		}
	}
	
	@Override
	public void reset() {
		
	}
	
	/**
	 * Any tracks left from an earlier fade are stopped first, so no more than two tracks mix at
	 * once. The new track starts silent and onUpdate raises its volume; the outgoing track keeps
	 * playing at its current volume.
	 */
	private void crossFade(XMusic fadeOut, XMusic fadeIn){
		if(outMusic != null){
			outMusic.stop();
		}
		if(inMusic != null){
			inMusic.stop();
		}
		outMusic = fadeOut;
		inMusic = fadeIn;
		
		fadeSecs = 0f;
		fading = true;
		
		inMusic.setVolume(0f);
		inMusic.play();
	}
	
	/**
	 * The moods must be in musicMap before addMusic runs, because addMusic looks them up there.
	 * The same file can be loaded for two moods, and each call creates its own XMusic. An
	 * IOException from any asset is rethrown unchecked.
	 */
	public void load(){
		musicMap.put(MENU, new MusicMood(MENU));
		musicMap.put(NOT_ACTION, new MusicMood(NOT_ACTION));
		musicMap.put(ACTION, new MusicMood(ACTION));
		musicMap.put(TENSE, new MusicMood(TENSE));
		
		try {
			addMusic("xfleet.ogg", MENU);
			
			addMusic("stratospheric_anomolies.ogg", NOT_ACTION);
			
			addMusic("console_cowboy.ogg", ACTION);
			
			addMusic("planet_of_mozart.ogg", NOT_ACTION);
			
			addMusic("xfleet.ogg", ACTION);
			
			addMusic("cylon_dance_party.ogg", ACTION);
			
			addMusic("console_cowboy.ogg", TENSE);
			
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private void addMusic(String name, String mood) throws IOException{
		XMusic m = new XMusic(MusicFactory.createMusicFromAsset(mman, entropy, name));
		// Looping is off so that the end of a track reaches the mood's completion listener, which
		// moves on to the next track.
		m.setLooping(false);
		
		musicMap.get(mood).add(m);
	}
	
	/**
	 * Disabled: only the mood is recorded. Enabled but not yet started: the mood's current track
	 * plays and started is set. Started: a change of mood cross-fades, and the same mood does
	 * nothing. For example, while playing MENU, selectMusic(ACTION) fades out MENU's track and
	 * fades in ACTION's current track.
	 */
	public void selectMusic(String newMood){
		if(enabled){
			if(started){
				if(!curMood.equals(newMood)){
					// getFadeOut also moves the old mood on to its next track, so a later return
					// to that mood plays a different track when the mood has more than one.
					crossFade(musicMap.get(curMood).getFadeOut(), musicMap.get(newMood).getFadeIn());
					curMood = newMood;
				}
			}
			else{
				curMood = newMood;
				musicMap.get(curMood).start();
				started = true;
			}
		}
		else{
			curMood = newMood;
		}
	}
	
	public void start(){
		selectMusic(START_MOOD);
	}
	
	/**
	 * Stops the current track of every mood and both fade tracks, then disables music. started
	 * stays true, so resume restarts curMood.
	 */
	public void pause(){
		if(started){
			for(MusicMood mood : musicMap.values()){
				mood.stopIfPlaying();
			}
			if(inMusic != null && inMusic.isPlaying()){
				inMusic.stop();
			}
			if(outMusic != null && outMusic.isPlaying()){
				outMusic.stop();
			}
		}
		enabled = false;
	}
	
	public void resume(){
		// Before the first start, nothing plays; music is only enabled again, and selectMusic
		// starts it.
		if(settings.isPlayMfx()){
			if(started)
				musicMap.get(curMood).start();
			enabled = true;
		}
	}
	
	/**
	 * Changes only the player's state, not Settings. When started, true restarts the current
	 * mood's track and false pauses. When not yet started, true starts curMood and sets started.
	 * In every case, enabled ends up equal to val.
	 */
	public void setPlayMfx(boolean val){
		if(started){
			if (val)
				musicMap.get(curMood).start();
			else
				pause();
		}
		else{
			if(val){
				musicMap.get(curMood).start();
				started = true;
			}
		}
		enabled = val;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public boolean isStarted(){
		return started;
	}
	
	/**
	 * Holds one mood's tracks in the order they were added and plays them in turn; it is also the
	 * completion listener of each track.
	 */
	private class MusicMood implements MediaPlayer.OnCompletionListener {
		private final String mood;
		private final FixedSizeArray<XMusic> musicArray;
		private XMusic currentMusic;
		private int currentIndex;
		
		public MusicMood(String mood) {
			super();
			currentIndex = 0;
			
			musicArray = new FixedSizeArray<XMusic>(MAX_MUSIC);
			this.mood = mood;
		}
		
		public void add(XMusic m){
			musicArray.add(m);
			m.setOnCompletionListener(this);
			// The first track added becomes the current one, at index 0.
			if(currentMusic == null){
				currentMusic = m;
			}
		}
		
		public void start(){
			currentMusic.play();
		}
		
		public void stop(){
			currentMusic.stop();
		}
		
		public void stopIfPlaying(){
			if(currentMusic != null && currentMusic.isPlaying()){
				stop();
			}
		}
		
		/**
		 * Returns the track that is playing and makes the next one current; getFadeIn then returns
		 * that next track for this mood.
		 */
		private XMusic getFadeOut(){
			XMusic outTrack = currentMusic;
			incrementTrack();
			return outTrack;
		}
		
		private XMusic getFadeIn(){
			return currentMusic;
		}

		@Override
		public void onCompletion(MediaPlayer arg0) {
			// While no cross-fade runs, a finished track chains to the next track of its mood.
			// During a fade, a finished track just ends.
			if(!fading){
				incrementTrack();
				currentMusic.play();
			}
		}
		
		private void incrementTrack(){
			// With three tracks, index 2 wraps to 0; with a single track the index stays 0 and
			// that track replays. The volume is reset because an earlier fade may have left the
			// track quiet.
			currentIndex = (currentIndex+1) % musicArray.getCount();
			currentMusic = musicArray.get(currentIndex);
			currentMusic.setVolume(1f);
		}
	}

}
