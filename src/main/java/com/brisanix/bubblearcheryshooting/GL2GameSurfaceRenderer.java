package com.brisanix.bubblearcheryshooting;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Gravity;
import android.view.MotionEvent;

import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.DataSource;
import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.TextureSource;
import com.brisanix.bubblearcheryshooting.utils.SoundManager;
import com.brisanix.bubblearcheryshooting.utils.screen.ActivityPlay;
import com.brisanix.bubblearcheryshooting.utils.screen.ActivityQuitPopup;
import com.brisanix.bubblearcheryshooting.utils.screen.ActivitySelectionScreen;
import com.brisanix.bubblearcheryshooting.utils.screen.LevelTransitionPopupScreen;
import com.brisanix.bubblearcheryshooting.utils.screen.StartActivity;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL2GameSurfaceRenderer is the main Renderer that is responsible for showing
 * Current Menu Screen, parsing touch event to active menu screen
 * and also loading Shader, initializing View and Projection Matrix
 *
 */
public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer{

    public Context context;

	/**
	 * Device size in pixels; replaced by the real surface size in onSurfaceChanged.
	 */
	private int deviceScreenWidth = 800;
	private int deviceScreenHeight = 480;
	
	/**
	 * Pixels per game unit. The game always lays out in an 800*480 rectangle, which is scaled by
	 * this factor and letterboxed.
	 */
	private float projectionScale = 1.0f;
	
	private int projectedScreenX = 0;
	private int projectedScreenY = 0;
	private int projectedScreenWidth = 800;
	private int projectedScreenHeight = 480;
	
	private int mainScreenIndex = 0;
	//0 => Start Screen
	//1 => Help Screen
	//2 => Selection Screen
	//3 => Play Screen
	private int popupScreenIndex = 0;
	//0 => no popup
	//1 => Level Transition Popup Screen 
	//(to show or confirm winning, losing or pause dialog)
	//2 => Quit dialog
	
	//some other state variables
	private int levelIndex = 0;
	private boolean isDeviceBackButtonPressed = false;
	private int surfaceCreatedCount = 0;
	public TextureSource textureSource;
	public float[] fidentity=new float[16]; //identity matrix
	public float[] fViewMatrix =new float[16]; 
	public float[] fProjMatrix = new float[16];
	public float[] fVPMatrix= new float[16];
	public int iProgId, iPosition, iTexCoords,iTexLoc,iVPMatrix,iAlpha;
	
	public SoundManager soundManager;

	public DataSource dataSource;
	
	boolean showingFullScreenAd = false;
	boolean isInterstitialAdJustClosed = false;
		
	//--------------- Screens and Popups ---------------------------------
	//--------------------------------------------------------------------
	private StartActivity startScreen;
	private ActivitySelectionScreen levelSelectionScreen;
	private ActivityPlay playScreen;
	private LevelTransitionPopupScreen levelTransitionPopupScreen;
	private ActivityQuitPopup quitPopupScreen;

	//--------------- Constructor and non OpenGL Methods -----------------
	//--------------------------------------------------------------------
	/**
	 * 
	 * @param cntxt Context (the game Activity) which uses this Renderer
	 * for showing current menu screen and game level,
	 * as well as sending activity to levels and menu screens for further user and ads display if needed
	 */
	public GL2GameSurfaceRenderer(Context cntxt)
	{
		context = cntxt;
		dataSource = new DataSource(context);
		soundManager = new SoundManager(this);
	}	
	/**
	 * onBackPressed is called on call of device back button pressing
	 * it just notify this GameRenderer that back button is pressed
	 * it is handled in update based on saved flag in this class
	 */
	public void onBackPressed()
	{
		isDeviceBackButtonPressed = true;
	}
	/**
	 * 
	 * @param x x coordinate of touch event in real device screen
	 * @param y y coordinate of touch event in real device screen
	 * @return a PointF with x and y position of touch event in Level Rectangle(800*480)
	 */
	public PointF getScaledTouchLocation(float x, float y)
	{
		// Example: on a 1600*800 screen the scale is 1.667 and projectedScreenX is 133, so a touch
		// at x=933 maps to (933-133)/1.667 = 480 game units.
		PointF p = new PointF(0, 0);
		//converting real device screen touch event to Level Rectangle touch event
		p.x = (x - projectedScreenX)/projectionScale;
		//the viewport Y offset is measured from the bottom, so the rendered area starts at the top of the touch space
		p.y = y/projectionScale;
		return p;
	}
	public void onSurfaceResumed() {
		
		if(dataSource.getIsSoundOn()){
			soundManager.loadAndPlayBackgroundSound(soundManager.backgroundSound);
			 
		}
			
		
	}
	public void onSurfacePaused() {
		// Stopped whatever the setting: sound may have been turned off while the music played.
		soundManager.stopBackgroundSound();
		
		//just in case we already created PlayScreen
		if(mainScreenIndex == 3)
		{
			playScreen.pause();
		}		
	}
	
	private void createLevelSelectionScreen() {
		textureSource.loadLevelScreenTextures();//loading required textures
		levelSelectionScreen = new ActivitySelectionScreen(this,dataSource.levelData);
		((MainGameActivity)context).changeAdPosition(Gravity.RIGHT | Gravity.BOTTOM); //changing position of ads to right bottom
	}	
	private void createLevelTransitionPopup()
	{		
		textureSource.loadLevelTransitionPopupTextures();
		// Popup type 3 means paused, 1 means passed and 2 means lost. Only the passed popup gets
		// the star count.
		if(playScreen.getLevelStatus() == 2)// paused, either resume or back to level or restart
			levelTransitionPopupScreen = new LevelTransitionPopupScreen(this, 3, levelIndex, 0);
		else
		{
			if(playScreen.getLevelFinishStatus() == 2)//passed, restart or back to level or next level
			{
				levelTransitionPopupScreen = new LevelTransitionPopupScreen(this, 1, levelIndex, playScreen.successStar);///passing successful star
			}
			else// lost, just restart or back to level
			{
				levelTransitionPopupScreen = new LevelTransitionPopupScreen(this, 2, levelIndex, 0);
			}			
		}
	}
	
	/**
	 * createStartScreen just loads textures, creates the start screen, and resets ad view position
	 */
	private void createStartScreen()
	{
		textureSource.loadStartScreenTextures();
		startScreen = new StartActivity(this);
		((MainGameActivity)context).changeAdPosition(Gravity.NO_GRAVITY);
	}
	private void destroyLevelSelectionScreen()
	{
		levelSelectionScreen.destroy();
		levelSelectionScreen = null;		
		textureSource.unloadLevelScreenTextures();
	}
	private void destroyLevelTransitionPopup()
	{
		
		levelTransitionPopupScreen.destroy();
		levelTransitionPopupScreen = null;
		textureSource.unloadLevelTransitionPopupTextures();		
	}
	private void destroyStartScreen()
	{
		
		startScreen.destroy();
		startScreen = null;
		
		textureSource.unloadStartScreenTextures();
	}
	
	
	//--------------- Ad Related Functions -------------------------------
	//--------------------------------------------------------------------
	
	/**
	 * canShowFullScreenAd returns flag to indicate whether go full screen advertising mode
	 * @return true if ad is loaded and after last display of full screen ad at least 40 seconds has past.
	 */
	private boolean canShowFullScreenAd()
	{
		boolean canDisplay = false;
		// Both times are in milliseconds, so 40000 is 40 seconds. If the ad is not loaded yet, a
		// load is triggered and false is returned.
		long currentTime = new Date().getTime();
		//here if ad is loaded we check whether 40 second is passed since last view of full screen ad
		if(((MainGameActivity)context).isFullscreenAdLoaded())
			canDisplay = currentTime - lastTimeOfFullScreenAd > 40000;
		else //if ad is not loaded
		{
			canDisplay = false;
			((MainGameActivity)context).FullscreenTriggerAdLoad();
		}
		return canDisplay;
	}
	/**
	 * Set when the renderer is built, so no full screen ad can show in the first 40 seconds, e.g.
	 * a level won 25 s after launch gets the popup directly.
	 */
	private long lastTimeOfFullScreenAd = new Date().getTime();
	/**
	 * Show interstitial just triggers ad system to display ad
	 *   
	 */
	private void showFullScreenAd()
	{
		lastTimeOfFullScreenAd = new Date().getTime();
		((MainGameActivity)context).showInterstitial();
	}
	/**
	 * show levelTransitionPopup, change ad view position to centerTop, 
	 * shows ad view and sets popup screen index to show higher priority
	 */
	private void showLevelTransitionPopup()
	{
		// Setting this index is also what stops the play branch in update from creating another
		// popup.
		popupScreenIndex = 1;
		
		if(levelTransitionPopupScreen.type == 1)
		{
			soundManager.playSound(soundManager.levelCompletedSoundID, false, 1);
			
		}
		else if(levelTransitionPopupScreen.type == 2)
		{
			soundManager.playSound(soundManager.levelLostSoundID, false, 1);
		}
		
		
		((MainGameActivity)context).changeAdPosition(Gravity.CENTER | Gravity.TOP);
		((MainGameActivity)context).showHideAdView(true);
	}
	
	//--------------------- OPENGL Methods--------------------------------
	//--------------------------------------------------------------------
	/**
	 * onSurafeChanged is responsible for setting up coordination system for rendering 
	 * 
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		float screenRatio = (float)width/(float)height; //screen ratio
		//setting real device screen width,..
		projectedScreenWidth = deviceScreenWidth = width;
		projectedScreenHeight = deviceScreenHeight = height;
		//.. to see if height or width is our limit in case of screen difference
		//with gamater reatio
		if(screenRatio >= 800f/480f)
		{
			//if height is limit of displaying our 800*480 rectname on Device screen
			projectionScale = deviceScreenHeight/480f;
			//here we compute our new device screen  to fit original rectangle
			projectedScreenWidth = (int)(projectionScale*800);
			//we compute  X of this projected rectangle of original 800*480 size
			projectedScreenX = (int) ((deviceScreenWidth - projectionScale*800)/2);
			projectedScreenY = 0;
		}
		else
		{
			//if width is limit of displaying our 800*480 rectname on Device screen
			projectionScale = deviceScreenWidth/800f;
			//here we compute our new device screen  to fit original rectangle
			projectedScreenHeight = (int)(projectionScale*480);
			//we compute  Y of this projected rectangle of original 800*480 size
			projectedScreenY = (int) (deviceScreenHeight - (projectionScale*480));
			projectedScreenX = 0;
		}
		//special function to set view Port for openGL
		GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
		//here we are making some area of Screen unrendered to be kept black
		GLES20.glScissor(projectedScreenX, 0, projectedScreenWidth, projectedScreenHeight);
		//we need Projection Matrix in OpenGL
		//we are computing Orthograph projection of our projected rectangle for rendering our scene
		//(0, 800, 0, 480) is rectangle coordinates, near is 1 and far is 10
		Matrix.orthoM(fProjMatrix, 0, 0, 800, 0, 480, 1, 10);

	}
	
	/**
	 * onSurfaceCreated initializes OpenGL base vars, such as attributes, ..
	 * 
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		// Runs again whenever GL hands out a new context. Everything below rebuilds the program, a
		// new TextureSource and a new start screen, because GL objects from an older context
		// cannot be reused.
		surfaceCreatedCount++;
		
		
			//--------------- OpenGL Vars Allocation -----------------------------
			//--------------------------------------------------------------------
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1);
			//depth test and blending function setup
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			// With LEQUAL, a sprite at the same depth as one drawn earlier still passes, so for
			// equal depths the draw order decides which is on top.
			GLES20.glDepthFunc(GLES20.GL_LEQUAL);
			// Source colour is added unscaled, which is the blend for colours already multiplied
			// by their alpha; the shader fades by scaling colour and alpha together.
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			//View Matrix
			Matrix.setLookAtM(fViewMatrix, 0, 0, -480, -5f, 0, -480f, 1f, 0.0f, 1.0f, 0.0f);
			//fVPMatrix = fProjMatrix*fViewMatrix needed at last for each IBO, VBO, ... drawing
			final String vertexShader = 
				    "attribute vec4 a_position;"+
				    "attribute vec2 a_texCoords;"+
				    		   
					 "uniform mat4 u_VPMatrix;" +
				    
				    "varying vec2 v_texCoords;"
				    +"void main(){"
				    +"gl_Position = u_VPMatrix * a_position;"
				    +"v_texCoords = a_texCoords;}";
			final String fragmentShader = 
				    "precision mediump float;" +             // Set the default precision to medium. We don't need as high of a 
									                            // precision in the fragment shader.								
				    "varying vec2 v_texCoords;"+  //we get this from vertexShader		   
					"uniform sampler2D u_texId;" + // The input texture
					"uniform float a_alpha;"
					+"void main(){"  
					+"gl_FragColor = texture2D(u_texId, v_texCoords);"
					+"if(a_alpha < 1.0 && gl_FragColor.w > 0.0)"
					+"{gl_FragColor = gl_FragColor * a_alpha;}"+
				    "}"; 			

			
			//Loading Vertex And Fragment Shader
			iProgId =  OpenGLUtils.LoadProgram(vertexShader, fragmentShader);
			//Getting Handlers of Vertex And Fragment Shader
			iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
			iAlpha =  GLES20.glGetUniformLocation(iProgId, "a_alpha");
			iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
			//sampler uniform variable in shader
			iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
			//mat4f uniform variable
			iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");
 
			// Only one program is used, so it is bound and its attribute arrays enabled once here
			// rather than per draw.
			GLES20.glUseProgram(iProgId);
			GLES20.glEnableVertexAttribArray(iPosition);
			GLES20.glEnableVertexAttribArray(iTexCoords);
			
			//loading common textures
			textureSource = new TextureSource(context);
			textureSource.loadCommonTextures();
			createStartScreen();
			// Screens and popups built on the old context are left; the game goes on from the
			// start screen, with its banner.
			mainScreenIndex = 0;
			popupScreenIndex = 0;
			((MainGameActivity)context).showHideAdView(true);
		
	}

	/**
	 * this is frame by frame rendering loop which does
	 * Update + Clear Screen + Draw Scene
	 * Delay so that each frame takes at least 20 milliseconds
	 * Detect Update which is missed due to delay (at most 5 updates)
	 * 
	 */
	@Override
	public void onDrawFrame(GL10 gl) 
	{
		// Caps the frame rate at about 50 per second. If update+draw takes 8 ms the thread sleeps
		// 12 ms. A frame that already took 20 ms or more does not sleep.
		long startTime = System.currentTimeMillis();
		update();	
		draw();		
	    final int remaningFrameTime = (int)(20 -  (System.currentTimeMillis() - startTime));
	    if (remaningFrameTime > 0) {
			try {
				Thread.sleep (remaningFrameTime);
				int numberOfUpdates = 0;
				//maximum 5 updates detection for frame by frame delay
				while(numberOfUpdates < 5 && remaningFrameTime < 0)	        					
				{
					update();
					numberOfUpdates++;
					break;
				}//losing time
			} catch (InterruptedException e) {
				
			}
		}
	}
	//--------------------- Draw + Animation / Update Vars Methods--------------------------------
	//--------------------------------------------------------------------
	/**
	 * draw is responsible for rendering of only active montain screen and popups screen
	 */
	private void draw()
	{
		//clearing Depth Buffer and color Buffer on Frame Buffer
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
		
		// We see if main screen is changed and then draw
		switch(mainScreenIndex)
		{
		// Index 1 has no screen object here, so nothing is drawn for it.
		case 0:
			startScreen.draw(this);
			break;
		case 2:
			levelSelectionScreen.draw(this);
			break;		
		case 3:
			playScreen.draw(this);
			break;
		}
		
		//Since Level Transition Popups are on parallel to level or other screens
		//we do not use else if, and we just draw if conditions match
		switch(popupScreenIndex)
		{
		case 1: //Level Transition Dialog (Finish, Lost or Pause) 
			levelTransitionPopupScreen.draw(this);
			break;
		case 2: //Quit Dialog
			quitPopupScreen.draw(this);
			break;			
		}
	}
	/**
	 * onLevelButtonSelection destroys the play screen
	 *  and changes to the level selection screen
	 */
	private void onLevelButtonSelection()
	{
		playScreen.destroy();
		playScreen = null;
		textureSource.unloadPlayScreenTextures();					
		createLevelSelectionScreen();		
		mainScreenIndex = 2;
	}
	
	/**
	 * update is responsible for updating of only active montain screen and popups screen
	 */
	private void update()
	{
		
		// we check if full screen ad is just closed
		// and then show level transition popup
		if(isInterstitialAdJustClosed )
		{
			isInterstitialAdJustClosed = false;
			showingFullScreenAd = false;
			
			showLevelTransitionPopup();			
		}
		// We see if main screen is changed and then update
		switch(mainScreenIndex)
		{
		case 0:
			startScreen.update();
			if(startScreen.enabled)
			{
				if(isDeviceBackButtonPressed)
				{
					isDeviceBackButtonPressed = false;
					startScreen.enabled = false;
					popupScreenIndex = 2;
					textureSource.loadQuitPopupTextures();
					quitPopupScreen = new ActivityQuitPopup(this);
				}
			}
			//we check if play button is pressed, which means we need to
			//change to selection level screen
			if(startScreen.isPlayButtonPressed)
			{
				createLevelSelectionScreen();
				mainScreenIndex = 2;
				// The selection screen is created before the start screen is destroyed, so both
				// exist for this moment.
				destroyStartScreen();
			}				
			break;
		case 2:
			levelSelectionScreen.update();
			//we check if back button of the selection screen is pressed or 
			//device back button, which means we need to change to StartScreen 
			if((levelSelectionScreen.enabled && isDeviceBackButtonPressed)||
				levelSelectionScreen.isBackButtonPressed)
			{
				isDeviceBackButtonPressed = false;	
				createStartScreen();
				mainScreenIndex = 0;
				
				// The replacement screen is created and the index switched before the old screen
				// is torn down.
				destroyLevelSelectionScreen();
				
			}				
			else 
			{				
				// -1 means nothing was picked yet. A pick loads the play textures before
				// ActivityPlay is built and the level is loaded.
				if(levelSelectionScreen.getSelectedLevelIndex() > -1)
				{
					levelIndex = levelSelectionScreen.getSelectedLevelIndex();
					textureSource.loadPlayScreenTextures();//loading required textures
					playScreen = new ActivityPlay(this);
					((MainGameActivity)context).showHideAdView(false);//hide Ad View
					playScreen.loadLevel(dataSource.levelData.get(levelIndex));//loading data of selected level

					mainScreenIndex = 3;
					
					destroyLevelSelectionScreen();
					
				}	
				
				
			}			
			break;
		
		case 3://Timing is heavy here because of level update
			//and for a while we don't let other update to run
			if(showingFullScreenAd)
				break;
			playScreen.update();
			//device back button
			//here we just pause the game and show the pause popup
			if(isDeviceBackButtonPressed && popupScreenIndex == 0)
			{
				isDeviceBackButtonPressed = false;	
				playScreen.pause();
				createLevelTransitionPopup();
				showLevelTransitionPopup();
				
			}//Game paused situation
			else if (popupScreenIndex == 0 && playScreen.getLevelStatus() == 2)
			{
				createLevelTransitionPopup();
				showLevelTransitionPopup();
			}
			else if(popupScreenIndex == 0 && playScreen.getLevelStatus() == 3)
			{
				if(playScreen.getLevelFinishStatus() == 2)
				{
					dataSource.saveLevelStar(levelIndex, playScreen.successStar);
					//and if level index is the last level we also keep pointer of open map
					//to it even we just completed it, so we check in last level we do not add level index
					if (levelIndex < dataSource.levelData.size() - 1)
						dataSource.saveLastOpenLevelIndex(levelIndex + 1);
				}
				createLevelTransitionPopup();
				
				//level finished
				
				

				if(canShowFullScreenAd())
				{					
					showFullScreenAd();					
					showingFullScreenAd = true;					
				}
				else
				{
				showLevelTransitionPopup();
				}
				
			}
			
			break;
		}
			
	
		//Since Level Transition Popups are on parallel to level or other screens
		//we do not use else if, and we just update if conditions match
		
		switch(popupScreenIndex)
		{
		case 1://Level Transition Dialog (Finish, Lost or Pause)
			//device back button returns to the level selection screen
			if(isDeviceBackButtonPressed)
			{
				// The play screen is torn down first and the popup after it. The break skips the
				// button checks below, which would read a destroyed popup.
				onLevelButtonSelection();
				isDeviceBackButtonPressed = false;	
				destroyLevelTransitionPopup();
				popupScreenIndex = 0;
				break;
			}
			
			levelTransitionPopupScreen.update();
			//after update of the popup we see if any of button touched
			switch(levelTransitionPopupScreen.getType())
			{
			case 1://level finished
				if(levelTransitionPopupScreen.isLevelButtonClicked)
				{
					onLevelButtonSelection();
					popupScreenIndex = 0;
				}
				else if(levelTransitionPopupScreen.isRestartButtonClicked)
				{
					playScreen.reset();
					playScreen.loadLevel(dataSource.levelData.get(levelIndex));
					popupScreenIndex = 0;
				}
				else if(levelTransitionPopupScreen.isNextButtonClicked)
				{
					playScreen.reset();
					// On the last level "next" replays the same level, because levelIndex does not
					// move past the end.
					if (levelIndex < dataSource.levelData.size() - 1)
						levelIndex ++;
					playScreen.loadLevel(dataSource.levelData.get(levelIndex));
					popupScreenIndex = 0;
				}
				break;
			case 2://level lost
				if(levelTransitionPopupScreen.isLevelButtonClicked)
				{
					onLevelButtonSelection();
					popupScreenIndex = 0;
				}
				else if(levelTransitionPopupScreen.isRestartButtonClicked)
				{
					playScreen.reset();
					playScreen.loadLevel(dataSource.levelData.get(levelIndex));
					popupScreenIndex = 0;
				}
				break;
			case 3://level paused
				if(levelTransitionPopupScreen.isLevelButtonClicked)
				{
					onLevelButtonSelection();
					popupScreenIndex = 0;
				}
				if(levelTransitionPopupScreen.isRestartButtonClicked)
				{
					playScreen.reset();
					playScreen.loadLevel(dataSource.levelData.get(levelIndex));
					popupScreenIndex = 0;
				}
				else if(levelTransitionPopupScreen.isPlayButtonClicked)
				{
					playScreen.resume();
					popupScreenIndex = 0;
				}
				else if(levelTransitionPopupScreen.isHelpButtonClicked)
				{
					popupScreenIndex = 0;
				}
				break;
			}
			//if restart, next or play button is pressed we hide the ad View
			if(levelTransitionPopupScreen.isRestartButtonClicked || 
					levelTransitionPopupScreen.isNextButtonClicked || 
					levelTransitionPopupScreen.isPlayButtonClicked)
			{
				((MainGameActivity)context).showHideAdView(false);
			}
			
			//if any button is pressed we remove the popup itself
			if(levelTransitionPopupScreen.isLevelButtonClicked || 
					levelTransitionPopupScreen.isRestartButtonClicked || 
					levelTransitionPopupScreen.isNextButtonClicked ||
					levelTransitionPopupScreen.isPlayButtonClicked ||
					levelTransitionPopupScreen.isHelpButtonClicked)
			{
				destroyLevelTransitionPopup();
			}				
			break;
			
		case 2://Quit Dialog
			quitPopupScreen.update();
			// While the quit dialog is open, a second back press also exits.
			if(isDeviceBackButtonPressed || quitPopupScreen.isYesButtonClicked)
			{
				soundManager.stopBackgroundSound();
				((MainGameActivity)context).finish();
			}					
			else if(quitPopupScreen.isNoButtonClicked)
			{
				popupScreenIndex = 0;
				quitPopupScreen.destroy();
				quitPopupScreen = null;
				textureSource.unloadQuitPopupTextures();	
				// The start screen was disabled while the dialog was open, so back could not open
				// a second one. This re-arms it.
				startScreen.enabled = true;	
			}
			break;			
		}
	
	
	}
	
	/**
	 * onTouchEvent is called from GameSurfaceView, which redirects touch event
	 * to ActiveScreen and Active Popup only to save time
	 */
	public void onTouchEvent(MotionEvent e)
	{
		// We see which main screen is active and pass the event to it
		switch(mainScreenIndex)
		{
		// Touches come on the UI thread while update may be nulling screens on the GL thread,
		// hence the null checks.
		case 0:
			if(startScreen != null)
			startScreen.onTouchEvent(e);
			break;
		case 2:
			if (levelSelectionScreen != null)
			levelSelectionScreen.onTouchEvent(e);
			break;		
		case 3:
			if(playScreen != null)
				playScreen.onTouchEvent(e);
			break;
		}
		
		//Since Level Transition Popups are on parallel to level or other screens
		//we do not use else if, and we just pass the event if conditions match
		switch(popupScreenIndex)
		{
		case 1: //Level Transition Dialog (Finish, Lost or Pause)
			if(levelTransitionPopupScreen != null)
				levelTransitionPopupScreen.onTouchEvent(e);
			break;
		case 2:
			if(quitPopupScreen != null)
				quitPopupScreen.onTouchEvent(e);
			break;			
		}
	}
	
	/**
	 * 
	 * onInterstitialAdClosed close just closes ad by varible which is get in update loop
	 */
	public void onInterstitialAdClosed() {
	
		// The flag makes the next update show the popup again from the GL thread.
		isInterstitialAdJustClosed = true;
		
		showLevelTransitionPopup();
		showingFullScreenAd = false;
	}
	
}
