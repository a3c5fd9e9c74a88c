/*
 * Runs the game as its Android activity. It builds the AndEngine engine and camera, then moves
 * from splash and menu scenes into a main scene made of layer entities plus a HUD with a UI child
 * and a fade-overlay child. Story nodes call back into the do...Node methods, which change
 * credits, wingmen, specials and settings in EntropyState and save them. Those methods also open
 * dialogs from a lazily filled table that is dismissed on pause and rebuilt on unpause. Play Store
 * purchases are launched, consumed and then credited, and completed rewarded videos also add
 * credits. Dialogs, toasts and sounds run on the UI thread, while scene building and overlay
 * detaching run on the engine update thread.
 */
package com.belsaro.xfleet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.belsaro.billing.utils.IabHelper;
import com.belsaro.billing.utils.IabResult;
import com.belsaro.billing.utils.Inventory;
import com.belsaro.billing.utils.Purchase;
import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.bitmapstore.BitmapStore;
import com.belsaro.xfleet.dialog.CommDialog;
import com.belsaro.xfleet.dialog.DestinationDialog;
import com.belsaro.xfleet.dialog.DoneDialog;
import com.belsaro.xfleet.dialog.EntropyDialog;
import com.belsaro.xfleet.dialog.InstructDialog;
import com.belsaro.xfleet.dialog.MetaDialog;
import com.belsaro.xfleet.dialog.QmodDialog;
import com.belsaro.xfleet.dialog.UpgradeDialog;
import com.belsaro.xfleet.factory.AssetFactory;
import com.belsaro.xfleet.factory.BuyFactory;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.factory.MoverFactory;
import com.belsaro.xfleet.factory.ShipFactory;
import com.belsaro.xfleet.factory.ShotFactory;
import com.belsaro.xfleet.factory.SpecialFactory;
import com.belsaro.xfleet.factory.UpgradeFactory;
import com.belsaro.xfleet.gameobject.BarComponent;
import com.belsaro.xfleet.gameobject.FadeInOutDieComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.IButtonListener;
import com.belsaro.xfleet.gameobject.PlayerComponent;
import com.belsaro.xfleet.gameobject.movercomponent.CatchUpMoverComponent;
import com.belsaro.xfleet.gameobject.movercomponent.ControlMoverComponent;
import com.belsaro.xfleet.gameobject.movercomponent.DroneMoverComponent;
import com.belsaro.xfleet.gameobject.movercomponent.FreeControlMoverComponent;
import com.belsaro.xfleet.gameobject.movercomponent.NewDirectControlMoverComponent;
import com.belsaro.xfleet.node.BuyNode;
import com.belsaro.xfleet.node.CaseNode;
import com.belsaro.xfleet.node.CommNode;
import com.belsaro.xfleet.node.DoneNode;
import com.belsaro.xfleet.node.EnableQmodsNode;
import com.belsaro.xfleet.node.EqualsAcquiredNode;
import com.belsaro.xfleet.node.EqualsNode;
import com.belsaro.xfleet.node.EquipCommNode;
import com.belsaro.xfleet.node.EquipNode;
import com.belsaro.xfleet.node.ExecuteNode;
import com.belsaro.xfleet.node.GetCreditsNode;
import com.belsaro.xfleet.node.GetSpecialNode;
import com.belsaro.xfleet.node.GetWingmanNode;
import com.belsaro.xfleet.node.HireNode;
import com.belsaro.xfleet.node.IOnNodeFinishListener;
import com.belsaro.xfleet.node.InstructNode;
import com.belsaro.xfleet.node.LoseWingmanNode;
import com.belsaro.xfleet.node.MissionCommNode;
import com.belsaro.xfleet.node.Node;
import com.belsaro.xfleet.node.SetNpcStageNode;
import com.belsaro.xfleet.node.SetPriceNode;
import com.belsaro.xfleet.node.SetValueNode;
import com.belsaro.xfleet.qmod.Qmod;
import com.belsaro.xfleet.scene.BuyCreditsEntropyScene;
import com.belsaro.xfleet.scene.BuyQmodsEntropyScene;
import com.belsaro.xfleet.scene.BuyWaitEntropyScene;
import com.belsaro.xfleet.scene.DiffEntropyScene;
import com.belsaro.xfleet.scene.EntropyScene;
import com.belsaro.xfleet.scene.FakeTouchArea;
import com.belsaro.xfleet.scene.MenuEntropyScene;
import com.belsaro.xfleet.scene.PauseEntropyScene;
import com.belsaro.xfleet.scene.PreSplashEntropyScene;
import com.belsaro.xfleet.scene.ProgressWarningEntropyScene;
import com.belsaro.xfleet.scene.SettingsEntropyScene;
import com.belsaro.xfleet.scene.SplashEntropyScene;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.substage.WaveController;
import com.belsaro.xfleet.substage.XWaveController;
import com.belsaro.xfleet.texture.TextureController;
import com.belsaro.xfleet.util.ObjectUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.XyParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;

/**
 * Implements IButtonListener so that every HUD button built in loadHud reports its name to pushed,
 * which is the single place where button presses are routed.
 */
public class Entropy extends SimpleLayoutGameActivity implements IButtonListener {
	//constants
	public static final int AD_ACTIVITY_REQUEST_CODE = 1;
	public static final String PACKAGE_NAME = "com.belsaro.xfleet";
	public static final String APP_NAME = "X Fleet";
	public static final int BASE_JOURNEY_SPEED = 600;	
	/**
	 * Works out to 900, since 1500 * 0.6 = 900 and Math.round leaves it unchanged. The same value
	 * is also used as the camera's maximum vertical velocity, so the camera can keep up with a
	 * slipstreaming ship.
	 */
	public static final int SLIPSTREAM_JOURNEY_SPEED = Math.round(1500f * .6f);
	public static final int OFFSCREEN_OFFSET = 50;	
	public static final int HUD_TOP_OFFSET = 128;
	public static final int HUD_PADDING = 6;
	public static final String CURRENCY_NAME = "credits";
	/**
	 * Evaluates to 128 + 250 = 378.
	 */
	public static final int TOP_OFFSET = HUD_TOP_OFFSET + 250;
	public static final String SFX_FOLDER = "sfx";
	public static final String ASSET_BLANK = "_blank";
	/**
	 * The layer constants are child indices of mainScene. doMainScene attaches NUM_LAYERS empty
	 * entities in order, and getLayer returns the child at the given index, so any new layer must
	 * keep indices below NUM_LAYERS and NUM_LAYERS must grow with it.
	 */
	public static final int LAYER_NPC_BACKGROUND = 0;
	public static final int LAYER_NPC = 1;
	public static final int LAYER_DESTINATIONS = 2;
	public static final int LAYER_SHIPS = 3;
	public static final int LAYER_WEAPONS = 4;
	public static final int LAYER_EFFECTS = 5;
	public static final int LAYER_FADE = 6;
	public static final int NUM_LAYERS = 7;
	public static final int ALIGNMENT_GOOD = 0;
	public static final int ALIGNMENT_BAD = 1;
	public static final int ALIGNMENT_NEUTRAL = 2;
	public static final int ALIGNMENT_PICKUP = 3;
	public static final String CURRENCY_SYMBOL = "€";	
	private static final String UNITY_ADS_GAME_ID = "YOUR_UNITY_ADS_GAME_ID";
	private static final String REWARDED_VIDEO_INTEGRATION_ID = "rewardedVideo";
	public static final boolean AMZN = false;
	/**
	 * These three limits feed the SmoothCamera constructor in onCreateEngineOptions and cap how
	 * fast it may pan and zoom.
	 */
	private static final int CAMERA_MAX_VELOCITY_X = 600;
	private static final int CAMERA_MAX_VELOCITY_Y = SLIPSTREAM_JOURNEY_SPEED;
	private static final float CAMERA_MAX_ZOOM_FACTOR_CHANGE = 0.2f;
	/**
	 * Fixes the capacity of doubleTapListeners, so at most this many listeners can be registered
	 * through addDoubleTapListener.
	 */
	private static final int MAX_DOUBLE_TAP_LISTENERS = 4;
	public static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	public static final String MOPUB_AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";
	
	/**
	 * The dialog ids are keys into loadedDialogs. getDialog and prepareDialog switch on them, so
	 * adding a dialog needs a new id, a load method and a case in getDialog.
	 */
	private static final int COMM_DIALOG = 1;
	private static final int DESTINATION_DIALOG = 2; 
	private static final int QMOD_DIALOG = 3;
	private static final int UPGRADE_DIALOG = 4;
	private static final int INSTRUCT_DIALOG = 5;
	private static final int DONE_DIALOG = 6;
	private static final int META_DIALOG = 7;

	//start objects
	private Handler mHandler;
	private EntropyMetrics metrics;
	
	//config objects
	private final ControllerSettings conset = new ControllerSettings();
	private final Settings settings = new Settings();
		
	//state objects
	private SmoothCamera camera;
	/**
	 * Receives the main scene's touch events (set in loadMainScene) and forwards them to whichever
	 * control mover is current, and also to the gesture forwarder added in onCreateScene.
	 */
	private final TouchDistributor touchdist = new TouchDistributor();	
	public final DynamicLoader dynload = new DynamicLoader(this);
	/**
	 * Holds credits, qmods, upgrades, acquired wingmen, specials and the current stage. Nearly
	 * every purchase and node handler below reads and saves through it.
	 */
	private final EntropyState state = new EntropyState(this, dynload, settings);
	/**
	 * Caches one dialog per dialog id. It is filled by the load...Dialog methods and emptied by
	 * dismissAllDialogs, after which getDialog or loadAllDialogs rebuild entries on demand.
	 */
	private final SparseArray<EntropyDialog> loadedDialogs = new SparseArray<EntropyDialog>();
	/**
	 * Maps a story root node id to its node. addRootNode refuses duplicates, and doExecuteNode
	 * looks nodes up here.
	 */
	private final HashMap<String, Node> rootNodes = new HashMap<String, Node>();
	private final BitmapStore bitmapStore = new BitmapStore(this);
		
	//scene objects
	private PauseEntropyScene pauseScene;
	private BuyCreditsEntropyScene buyCreditsScene;
	private BuyQmodsEntropyScene buyQmodsScene;
	private BuyWaitEntropyScene buyWaitScene;
	private ProgressWarningEntropyScene progressWarningScene;
	private PreSplashEntropyScene preSplashScene;
	private SplashEntropyScene splashScene;
	private MenuEntropyScene menuScene;
	private DiffEntropyScene diffScene;
	private SettingsEntropyScene settingsScene;
	private Scene mainScene;
	/**
	 * Set by scenes through setCurrentScene. onKeyDown uses it to decide what the back key does,
	 * and a null value means no overlay scene is active.
	 */
	private EntropyScene currentScene;

	//support objects unrelated to game
	private Vibrator vibrator;
	private TextureController textcon;
	private PerformanceSettings perfset;
	/**
	 * These flags stop a second ouch or white flash from starting while one is still running. Each
	 * is cleared only in the final callback of its fade-in.
	 */
	private boolean showingOuch = false;
	private boolean showingWhite = false;

	//related to the x fleet objects
	Factories factories;
	private WaveController waveController;
	private XyParallaxBackground parallaxBackground;
	private XyParallaxBackground.XyParallaxEntity parallaxEntity;
	private XyParallaxBackground.XyParallaxEntity hackParallaxEntity;
	private Rectangle blackRectangle;
	private Rectangle whiteRectangle;
	private Sprite ouchRectangle;
	private Sprite waitRectangle;
	private BgScroller scroller;
	private CollisionDetector coldet;
	private MusicPlayer musicPlayer;		
		
	//huds
	private final HUD mainHud = new HUD();	
	private Text currency, creditsText;
	private GameObject pauseButton, goButton, healthBar, energyBar;
	/**
	 * Guards startMainScene so that a second call cannot unload the already-nulled front-end
	 * scenes again.
	 */
	private boolean startingMainScene = false;
	
	//buttons on huds
	private GameObject overloadButton, hackButton, shieldButton, bossWarning, missionButton, equipButton;
	
	//scene control
	private final FixedSizeArray<IDoubleTapListener> doubleTapListeners = new FixedSizeArray<IDoubleTapListener>(MAX_DOUBLE_TAP_LISTENERS);
	
	//journey control
	private int journeySpeed = BASE_JOURNEY_SPEED;
	private GameObject goodShip;
	private Player player;
	/**
	 * Tracks wingmen placed in the current stage. It is created with a capacity of 8, which
	 * canAddWingman enforces, and it is cleared when a free stage is reached.
	 */
	private FixedSizeArray<GameObject> currentWingmen = new FixedSizeArray<GameObject>(8);
	private ImageArrayAdapter hireWingmanArrayAdapter;
	private ImageArrayAdapter purchasedWeaponsArrayAdapter;
	
	/**
	 * Remembered by destinationChosen, so that finishedChoosingQmods can start the same
	 * destination after the qmod dialog closes.
	 */
	private Destination lastChosenDestination;
	/**
	 * Set whenever a comm or upgrade dialog is shown for a node. storeResumeCommNode and
	 * storePurchaseCommNode copy it only if the comm dialog is still visible.
	 */
	private CommNode currentCommNode;
	private CommNode currentHireWingmanNode;
	private ControlMoverComponent journeyControlMover;
	private ControlMoverComponent freeControlMover;
	/**
	 * Captured from the camera before any zoom change, so callers get the unzoomed viewport size.
	 */
	private float freeCameraWidth, freeCameraHeight;
	
	//bridge nodes
	private CommNode equipCommNode;
	private CommNode missionCommNode;
	
	//dynamic purchase handling
	private DynamicPurchase dynpurch;
	/**
	 * Comm node to reopen after the game is unpaused, recorded while the comm dialog was visible
	 * at pause time.
	 */
	private CommNode resumeCommNode;
	/**
	 * Comm node to reopen after a credits purchase completes, recorded by showGetCredits before it
	 * hides the dialogs.
	 */
	private CommNode purchaseCommNode;
	private InstructNode resumeInstructNode;
	
	//our load thread controls
	private boolean billingOrTapjoy = false;
	/**
	 * Set only after doMainScene finishes on the update thread. onResumeGame checks it so music is
	 * not touched before musicPlayer exists.
	 */
	private boolean loaded = false;
	
	//final references
	private final Entropy entropy = this;

	//private stats
	private String missionText;
	/**
	 * Mission id to current mission text. updateMission rebuilds missionText from its values.
	 */
	private final HashMap<String, String> missionTextHash = new HashMap<String, String>();
	
	//google play billing
	IabHelper mHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Sets up tracking, billing and ads in that order, before the engine callbacks run. The
		// billing setup is asynchronous and may finish later.
		super.onCreate(savedInstanceState);
		createTracking();
		createBilling();
		createAds();
	}

	private void createTracking() {
		metrics = new EntropyMetrics(state);
		metrics.onCreate(this);
	}

	private void createBilling() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        
        mHelper.enableDebugLogging(false);
        // On a successful setup, the inventory is queried at once so that purchases left
        // unconsumed from earlier sessions are consumed and credited.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
           public void onIabSetupFinished(IabResult result) 
           {
              if (!result.isSuccess()) {
                 Debug.v("Setting up billing failed.");
              }
              else
              {
            	  mHelper.queryInventoryAsync(mGotInventoryListener);
              }
           }
        });
	}

	private void createAds() {
		UnityAds.initialize(this, UNITY_ADS_GAME_ID, new UnityAdsListener(), true);
	}
	
	private class UnityAdsListener implements IUnityAdsListener {

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		}

		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
			// Only a fully watched video pays out. Skipped or errored finishes add nothing.
			if (finishState == UnityAds.FinishState.COMPLETED) {
				Random rand = new Random();
				// The reward is 300 plus a random 0 to 299 plus 7800 times the wave progress. For
				// example, a progress of 0.5 gives 300 + r + 3900, a value from 4200 to 4499.
				int earn = (int) (300 + rand.nextInt(300) + (7800 * waveController.getProgress()));
				showToastLong(R.string.vid_credits_earned, earn);
				state.incrementCredits(earn);
				// Refreshes the upgrade dialog if it is open, so that its prices show the new
				// balance before the credits are saved.
				updateDialogCreditsDisplay();
				state.saveCredits();
				metrics.vidCreditsEarned(earn);
			}
			
		}

		@Override
		public void onUnityAdsReady(String placementId) {
		}

		@Override
		public void onUnityAdsStart(String placementId) {
		}
		
	}
	
    /**
     * Runs once billing setup succeeds. Each listed SKU found in the inventory is consumed, and
     * that consumption credits it through mConsumeFinishedListener.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
           public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
           {
            	  if (result.isFailure()) {
            		 Debug.v("Failed to query inventory: " + result);
            		 return;
            	 }
            	 else
            	 {
            		checkForUnconsumedPurchase("ncredits_1", inventory);
            		checkForUnconsumedPurchase("ncredits_2", inventory);
            		checkForUnconsumedPurchase("ncredits_3", inventory);
            		checkForUnconsumedPurchase("ncredits_4", inventory);
            		checkForUnconsumedPurchase("nqmods_1", inventory);
            		checkForUnconsumedPurchase("nqmods_2", inventory);
            	 }
            	 // Hidden on the failure path too, so the purchase wait scene never stays up after
            	 // the query.
            	 hidePurchasing();           	
           }
    };
    
    /**
     * Does nothing when the SKU has no purchase in the inventory. Otherwise it starts an
     * asynchronous consume, whose listener grants the goods.
     */
    void checkForUnconsumedPurchase(String sku, Inventory inventory)
    {
    	Purchase purchase = inventory.getPurchase(sku);
    	if (purchase == null) return;
    	
    	if (!verifyDeveloperPayload(purchase))
    	{
    		return;
    	}
    	
    	mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
    }
	
	// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
           // Both failure branches hide the purchasing scenes themselves because no consume
           // callback will follow.
           if (result.isFailure()) {
              Debug.v("Error purchasing: " + result);
              hidePurchasing();
              return;
           }      
           else if (!verifyDeveloperPayload(purchase))
           {
              Debug.v("Error purchasing. Authenticity verification failed.");
              hidePurchasing();
              return;
           }
        
           mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };
    
    // Callback for when a consumption is finished
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
       @Override
       public void onConsumeFinished(Purchase purchase, IabResult result) 
       {
          if (result.isSuccess()) 
          {
             purchaseCompleted(purchase.getSku());
          }
          else 
          {
             Debug.v("Error while consuming: " + result);
          }
          hidePurchasing();
       }
   };
   
   boolean verifyDeveloperPayload(Purchase purchase)
   {
	   return true;
   }
   	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Gives the billing helper first claim on activity results, such as the purchase flow
		// started with request code 10001. Results it does not recognise go to the base activity.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {       
		     // not handled by billing, so pass it on
		     super.onActivityResult(requestCode, resultCode, data);
		}
	}	
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Portrait is requested on the activity and is also fixed in the engine options, so the
		// camera size from PerformanceSettings matches the screen orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		DisplayMetrics displayMetrics = new DisplayMetrics();		
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);		
		ScreenOrientation so = ScreenOrientation.PORTRAIT_FIXED;
		perfset = new PerformanceSettings(this, so, displayMetrics);
		
		camera = new SmoothCamera(0f, 0f, perfset.getCameraWidth(), perfset.getCameraHeight(),
				CAMERA_MAX_VELOCITY_X, CAMERA_MAX_VELOCITY_Y, CAMERA_MAX_ZOOM_FACTOR_CHANGE);
	
		// RatioResolutionPolicy keeps the camera's width to height ratio when the surface is
		// scaled to the screen.
		EngineOptions options = new EngineOptions(true, so, new RatioResolutionPolicy((int)perfset.getCameraWidth(), (int)perfset.getCameraHeight()), camera);		
		Debug.v("Entropy.onCreateEngineOptions - " + perfset.getCameraWidth() + "x" + perfset.getCameraHeight() + " - " + camera.getWidth() + "x" + camera.getHeight());
		// Multi-touch is enabled for the scene touch handling.
		options.getTouchOptions().setNeedsMultiTouch(true);
		options.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
		
		freeCameraWidth = camera.getWidth();
		freeCameraHeight = camera.getHeight();
		
		return options;
	}
	
	@Override
	public Engine onCreateEngine(EngineOptions options)
	{
		// Uses a FixedStepEngine at the frame rate chosen by PerformanceSettings, so game updates
		// advance in equal time steps.
		return new FixedStepEngine(options, perfset.getFps());
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}
	
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.renderSurfaceView;
	}

	@Override
	public void onCreateResources() {
		// Every texture region created from assets after this point is resolved under the gfx
		// folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");				
	}
	
	@Override
	public Scene onCreateScene() {
		// The dialogs and the gesture detector are created on the UI thread, because Android
		// dialogs and the GestureDetector constructor used here need a Looper thread, while
		// onCreateScene runs on the engine's thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				Debug.v("loading all dialogs");
				loadAllDialogs();
				final GestureDetector gestureDetector = new GestureDetector(new GestureController(entropy, camera));
				GestureForwarder fr = new GestureForwarder(gestureDetector);				
				touchdist.addTouchListener(fr);
			}
		});
				
		loadPreSplashScene();
		loadSplashScene();
		loadMenuScene();
		// The two empty entities are the HUD's fixed children: loadHud and fadeOut address them as
		// index 0 and index 1, so they must exist before either runs.
		mainHud.attachChild(new Entity());
		mainHud.attachChild(new Entity());
		
		// The texture controller must exist before the wait sprite below is built, because
		// getSprite takes it.
		textcon = new TextureController("entropy", entropy, perfset, mEngine.getTextureManager());

		waitRectangle = new AssetFactory(entropy, perfset).loadFromAsset("asset_texture/ui/wait.xml").getSprite(textcon, false);
		perfset.fitScreen(waitRectangle);
		waitRectangle.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		waitRectangle.setAlpha(0f);
		
		// The pre-splash scene is shown first. doMainScene, run later from onGameCreated, wires
		// the scene chain and activates it.
		return preSplashScene;					
	}
	
	private void loadPreSplashScene() {
		preSplashScene = new PreSplashEntropyScene("preSplash", this, mEngine, perfset, null);
		preSplashScene.setup();
	}
	
	private void loadSplashScene() {
		splashScene = new SplashEntropyScene("splash", this, mEngine, perfset, null);
		splashScene.setup();
	}
	
	private void loadMenuScene() {
		menuScene = new MenuEntropyScene("menu", this, mEngine, perfset, null);
		menuScene.setup();
	}

	/**
	 * Runs on the update thread. loadForMainScene must come first because it creates musicPlayer
	 * and hudFont, which the music start and the buy scenes below use.
	 */
	private void doMainScene() {
		loadForMainScene();
		
		if (settings.isPlayMfx()) {
			startTheMenuMusic();
		}

		pauseScene = new PauseEntropyScene("pause", this, mEngine, perfset, null);
		pauseScene.setup();
		diffScene = new DiffEntropyScene("difficulty", this, mEngine, perfset, menuScene);
		diffScene.setup();
		progressWarningScene = new ProgressWarningEntropyScene("progress_warning", this, mEngine, perfset, menuScene);
		progressWarningScene.setup();
		settingsScene = new SettingsEntropyScene("settings", this, mEngine, perfset, menuScene, settings);
		settingsScene.setup();
		buyCreditsScene = new BuyCreditsEntropyScene("buy_credits", this, mEngine, perfset, null, hudFont);
		buyCreditsScene.setup();
		buyQmodsScene = new BuyQmodsEntropyScene("buy_qmods", this, mEngine, perfset, null, hudFont);
		buyQmodsScene.setup();
		buyWaitScene = new BuyWaitEntropyScene("buyWait", this, mEngine, perfset, null);
		buyWaitScene.setup();
		
		// Sets which scene follows which when a scene reaches the given state. This forms the
		// chain pre-splash, splash, menu, with branches to the difficulty, progress-warning and
		// settings scenes.
		preSplashScene.addNextScene(EntropyScene.STATE_DONE, splashScene);
		splashScene.addNextScene(EntropyScene.STATE_DONE, menuScene);
		menuScene.addNextScene(MenuEntropyScene.STATE_DIFFICULTY, diffScene);
		menuScene.addNextScene(MenuEntropyScene.STATE_PROGRESS_WARNING, progressWarningScene);
		menuScene.addNextScene(MenuEntropyScene.STATE_SETTINGS, settingsScene);
		// mainScene is built here, with one child per layer, but it stays empty of game objects
		// until startMainScene loads them.
		mainScene = new Scene();
		for (int i = 0; i < NUM_LAYERS; i++) {
			mainScene.attachChild(new Entity());
		}
		pauseScene.addNextScene(PauseEntropyScene.STATE_SETTINGS, settingsScene);
		progressWarningScene.addNextScene(ProgressWarningEntropyScene.STATE_OK, diffScene);
		
		FakeTouchArea fta = new FakeTouchArea();
		mainScene.registerTouchArea(fta);
		mainScene.clearTouchAreas();
		
		preSplashScene.activate(null);
	}
	
	private void startTheMenuMusic() {
		musicPlayer.selectMusic(MusicPlayer.MENU);
		musicPlayer.start();
	}
	
	private Font hudFont;
	private BitmapTextureAtlas hudFontTexture;
	public Font rewardFont;
	private BitmapTextureAtlas rewardFontTexture;
	
	private void loadForMainScene() {
		// Factories are loaded before Factories is built from them, and settings are loaded before
		// the sound setup, so MusicPlayer and playSfx see the saved preferences.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		dynload.loadFactories(touchdist, perfset, state);
		factories = new Factories(dynload.getAll(ShipFactory.class), dynload.getAll(ShotFactory.class), dynload.getAll(LauncherFactory.class), dynload.getAll(MoverFactory.class));
		
		state.loadSettings();
		
		SoundFactory.setAssetBasePath(SFX_FOLDER + "/");		
		dynload.loadSfx(mEngine.getSoundManager());		
		
		musicPlayer = new MusicPlayer(mEngine.getMusicManager(), this, settings);
		musicPlayer.load();
		mEngine.registerUpdateHandler(musicPlayer);
		loadHireWingmanArrayAdapter();
		loadSelectWeaponArrayAdapter();			
		loadEquipCommNode();
		loadMissionCommNode();
		
		// Two font atlases of 512x512 are created and loaded at once. The HUD font is 20 point
		// white and the reward font is 40 point yellow, both from the same typeface.
		hudFontTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, perfset.getTextureOptions());
		hudFont = new Font(getFontManager(), hudFontTexture, Typeface.createFromAsset(getAssets(), "fonts/DINOT-Light.ttf"), 20f, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(hudFontTexture);
		mEngine.getFontManager().loadFonts(hudFont);
		
		rewardFontTexture = new BitmapTextureAtlas(getTextureManager(), 512, 512, perfset.getTextureOptions());
		rewardFont = new Font(getFontManager(), rewardFontTexture, Typeface.createFromAsset(getAssets(), "fonts/DINOT-Light.ttf"), 40f, true, Color.YELLOW);
		mEngine.getTextureManager().loadTexture(rewardFontTexture);
		mEngine.getFontManager().loadFonts(rewardFont);		
				
		// The player is created last and handed to state. loadGoodShip later reads its ship id.
		player = new Player(this, dynload);
		state.setPlayer(player);
	}

	@Override
	public void onGameCreated() {
		super.onGameCreated();
		// doMainScene runs on the update thread so that scene setup does not race the engine's
		// update loop. loaded flips only after it returns.
		final Runnable load = new Runnable()
		{
			@Override
			public void run() {
				doMainScene();
				loaded = true;
			}
		};
		this.runOnUpdateThread(load);
	}

	/**
	 * Tears down the front-end scenes and nulls them to free their resources, which is why the
	 * startingMainScene guard is needed. The heavy loading then runs in the background behind a
	 * loading dialog.
	 */
	public void startMainScene() {
		if (startingMainScene) {
			return;
		}
		
		startingMainScene = true;
		hideScreen(menuScene);
		hideScreen(diffScene);
		menuScene.unload();
		menuScene = null;
		diffScene.unload();
		diffScene = null;
		progressWarningScene.unload();
		progressWarningScene = null;
		preSplashScene.unload();
		preSplashScene = null;
		splashScene.unload();
		splashScene = null;
						
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showMetaDialog(R.string.loading);
			}
		});
		
		IAsyncCallback callback = new IAsyncCallback() {
			@Override
			public void workToDo() {
				// loadHud must run before loadMainScene: loadMainScene ends in goodShipReady,
				// which throws if healthBar, created in loadHud, is still null.
				loadHud();
				loadMainScene(mainScene);
				// The texture controller loads its textures after the HUD and main scene have
				// requested all their sprites.
				textcon.load();
				System.gc();				
			}
			
			@Override
			public void onComplete() {
				// Putting the ship into the scene and starting the game state is posted back to
				// the update thread instead of running on the loader's thread.
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						musicPlayer.selectMusic(MusicPlayer.NOT_ACTION);
						goodShip.asNew();
						goodShip.addToScene();
						currency.setVisible(true);
						creditsText.setVisible(true);
						hideMetaDialog();
						state.start();
					}					
				});
			}
		};
		new AsyncTaskLoader().execute(callback);
	}
	
	private Scene loadMainScene(Scene scene) {
		// The scene's touches go to touchdist, which passes them on to the active control mover.
		scene.setOnSceneTouchListener(touchdist);
	
		loadGoodShip();		
		coldet = new CollisionDetector(scene);
		state.setColdet(coldet);
		loadBackground("bg7.png", "bghack.png");
		
		//this scroller scrolls as you go
		if (perfset.doParallaxBackground()) {
			scroller =  new BackgroundChaseScroller(goodShip, camera, parallaxBackground, this);	
		}
		else {
			scroller = new ChaseScroller(goodShip, camera, this);
		}
		
		scene.registerUpdateHandler(scroller);
		waveController = new XWaveController(this, factories, dynload, state.getDiffset());
		state.setWaveController(waveController);
		dynload.setWaveController(waveController);

		currency = new Text(16f, 144f, hudFont, CURRENCY_SYMBOL, entropy.getVertexBufferObjectManager());
		mainHud.attachChild(currency);
		currency.setVisible(false);
		// The placeholder text reserves room for 11 characters, so any credits string set later
		// has to fit that length.
		creditsText = new Text(currency.getX() + currency.getWidth() + 8f, currency.getY(), hudFont, "01234567890", 11, entropy.getVertexBufferObjectManager());
		mainHud.attachChild(creditsText);
		updateCreditsDisplay();
		updateDialogCreditsDisplay();
		creditsText.setVisible(false);
		
		// Two movers are kept, one for free stages and one for journeys. setFreeControlMover and
		// setJourneyControlMover choose between them.
		freeControlMover = new FreeControlMoverComponent(goodShip);
		journeyControlMover = new NewDirectControlMoverComponent(goodShip, camera, this);
		
		//pre-load effects
		dynload.preloadExplosions(textcon);
		dynload.preloadLoot(textcon);
		
		goodShipReady();
		
		return scene;
	}
	
	/**
	 * Links the good ship to the HUD bars, control movers, scroller, player and collision
	 * detector, then reactivates every special saved in state. Specials whose factory cannot be
	 * found are skipped.
	 */
	private void goodShipReady() {
		if (healthBar == null) {
			throw new RuntimeException("Good ship ready but health bar is null");
		}
		
		goodShip.addComponent(new PlayerComponent(goodShip, state));
		dynload.loadGoodShipParticles(textcon);
		goodShip.physicalComponent.setBar(healthBar);
		goodShip.energyComponent.setBar(energyBar);
		freeControlMover.setObject(goodShip);
		journeyControlMover.setObject(goodShip);
		scroller.setObject(goodShip);
		player.goodShipReady();
		coldet.setGoodShip(goodShip);
	
		FixedSizeArray<String> allSpecials = state.specials.getList();
		int num = allSpecials.getCount();
		for (int i = 0; i < num; i++) {
			SpecialFactory specialFactory = (SpecialFactory)dynload.getFactory(SpecialFactory.class, allSpecials.get(i));
			if (specialFactory != null) {
				addSpecial(specialFactory);
			}
		}
	}

	private void loadHireWingmanArrayAdapter() {
		hireWingmanArrayAdapter = new ImageArrayAdapter(this);
		// The adapter starts with a single HireNode.
		hireWingmanArrayAdapter.add(new HireNode(null, this));
	}
	
	private void loadSelectWeaponArrayAdapter() {
		purchasedWeaponsArrayAdapter = new ImageArrayAdapter(this);
		updatePurchasedWeaponsArrayAdapter(getPurchasedShots(), getPurchasedLaunchers());
	}
	
	private void loadEquipCommNode() {
		equipCommNode = new EquipCommNode(this);
		// The equip and mission dialogs are opened with the engine stopped by pauseGameplay. Their
		// finish listeners restart it.
		equipCommNode.setFinishListener(new IOnNodeFinishListener() {
			@Override
			public void onNodeFinish() {
				resumeGameplay();
			}	
		});
	}
	
	private void loadMissionCommNode() {
		missionCommNode = new MissionCommNode(this);
		missionCommNode.setFinishListener(new IOnNodeFinishListener() {
			@Override
			public void onNodeFinish() {
				resumeGameplay();
			}	
		});
	}
			
	private void pauseGameplay() {
		// Stopping the engine freezes updates. hideScreen restarts it if it is found stopped.
		mEngine.stop();
	}
	
	private void resumeGameplay() {
		mEngine.start();
	}
			
	private void loadBackground(String bg, String bgHack) {
		// The main background uses RGB_565, which has no alpha channel. The hack background uses
		// RGBA_4444, which keeps transparency.
		BitmapTextureAtlas bgTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGB_565);
		BitmapTextureAtlas bgHackTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_4444);
		ITextureRegion bgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTextureAtlas, this, bg, 0, 0);
		ITextureRegion bgHackTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgHackTextureAtlas, this, bgHack, 0, 0);
		parallaxEntity = new XyParallaxBackground.XyParallaxEntity(1f, 1f, new Sprite(0, camera.getWidth() - bgTexture.getWidth(), bgTexture, this.getVertexBufferObjectManager()));
		hackParallaxEntity = new XyParallaxBackground.XyParallaxEntity(1f, 1f, new Sprite(0, camera.getWidth() - bgHackTexture.getWidth(), bgHackTexture, this.getVertexBufferObjectManager()));
		this.mEngine.getTextureManager().loadTexture(bgTextureAtlas);
		this.mEngine.getTextureManager().loadTexture(bgHackTextureAtlas);
		parallaxBackground = new XyParallaxBackground(0f, 0f, 0f);
		// Only the normal entity is attached at first. hackMode and dehackMode swap it with the
		// hack entity.
		parallaxBackground.attachParallaxEntity(parallaxEntity);
		mainScene.setBackground(parallaxBackground);	
	}
	
	// hud child 0 holds the ui objects, hud child 1 holds the fade overlays
	private void loadHud() {
		// The black overlay is attached at full opacity, so it starts covering the HUD area.
		// fadeIn needs an attached overlay, so the first fadeInBlack reveals the scene and
		// detaches it.
		blackRectangle = new Rectangle(0, 0, camera.getWidth() * 2f, camera.getHeight() * 2f, entropy.getVertexBufferObjectManager());
		blackRectangle.setBlendFunction(GLES20.GL_SRC_ALPHA , GLES20.GL_ONE_MINUS_SRC_ALPHA);
		blackRectangle.setColor(0f, 0f, 0f);
		mainHud.getChildByIndex(1).attachChild(blackRectangle);
		
		// The white overlay starts unattached and transparent, as fadeOut expects. It is attached
		// only while a white fade is running.
		whiteRectangle = new Rectangle(0, 0, camera.getWidth() * 2f, camera.getHeight() * 2f, entropy.getVertexBufferObjectManager());
		whiteRectangle.setBlendFunction(GLES20.GL_SRC_ALPHA , GLES20.GL_ONE_MINUS_SRC_ALPHA);
		whiteRectangle.setAlpha(0f);
		whiteRectangle.setColor(1f, 1f, 1f);
		
		AssetFactory sf = new AssetFactory(entropy, perfset);
		ouchRectangle = sf.loadFromAsset("asset_texture/ui/ouch.xml").getSprite(textcon, false); 
		perfset.stretchToScreen(ouchRectangle);
		ouchRectangle.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		ouchRectangle.setAlpha(0f);
						
		healthBar = ObjectFactory.getObject(this, perfset, textcon, "health_bar", "ui/health_bar", mainHud.getChildByIndex(0), 0, 0);
		healthBar.addComponent(new BarComponent(healthBar));		
		
		healthBar.spriteComponent.getSprite().setScaleCenter(ObjectUtils.halfWidth(healthBar), ObjectUtils.height(healthBar) - 4);
		// Places the health bar against the right edge and centres it vertically.
		healthBar.entityComponent.getEntity().setPosition(perfset.getCameraWidth() - ObjectUtils.width(healthBar), (perfset.getCameraHeight() / 2f) - ObjectUtils.halfHeight(healthBar));
		ObjectUtils.enableFade(healthBar);
		healthBar.addToScene();
		
		energyBar = ObjectFactory.getObject(this, perfset, textcon, "energy_bar", "ui/energy_bar", mainHud.getChildByIndex(0), 0, 0);
		energyBar.addComponent(new BarComponent(energyBar));		
		energyBar.spriteComponent.getSprite().setScaleCenter(ObjectUtils.halfWidth(energyBar), ObjectUtils.height(energyBar) - 4);
		// Places the energy bar 4 units from the left edge, centred vertically.
		energyBar.entityComponent.getEntity().setPosition(4, (perfset.getCameraHeight() / 2f) - ObjectUtils.halfHeight(energyBar));
		ObjectUtils.enableFade(energyBar);
		energyBar.addToScene();
		
		goButton = ObjectFactory.getButton(entropy, perfset, textcon, "go_button", 
				"ui/go_button", mainHud.getChildByIndex(0), 0, 0, mainHud, this);
		goButton.entityComponent.getEntity().setPosition((perfset.getCameraWidth() / 2f) - ObjectUtils.halfWidth(goButton), HUD_TOP_OFFSET);
		goButton.buttonComponent.setEnabled(false);
		goButton.addToScene();
		ObjectUtils.hide(goButton);
		
		pauseButton = ObjectFactory.getButton(entropy, perfset, textcon, "pause_button", 
				"ui/pause_button", mainHud.getChildByIndex(0), 0, 0, mainHud, this);
		pauseButton.entityComponent.getEntity().setPosition(perfset.getCameraWidth() - ObjectUtils.width(pauseButton) - HUD_PADDING, HUD_TOP_OFFSET);
		pauseButton.addToScene();
		
		missionButton = ObjectFactory.getButton(entropy, perfset, textcon, "mission_button", 
				"ui/mission_button", mainHud.getChildByIndex(0), 0, 0, mainHud, this);
		// The mission button sits under the pause button, and the equip button sits under the
		// mission button, each HUD_PADDING below the one above, all aligned to the right edge.
		missionButton.entityComponent.getEntity().setPosition(perfset.getCameraWidth() - ObjectUtils.width(missionButton) - HUD_PADDING, ObjectUtils.maxY(pauseButton) + HUD_PADDING);
		missionButton.addToScene();

		equipButton = ObjectFactory.getButton(entropy, perfset, textcon, "equip_button", 
				"ui/equip_button", mainHud.getChildByIndex(0), 0, 0, mainHud, this);
		equipButton.entityComponent.getEntity().setPosition(perfset.getCameraWidth() - ObjectUtils.width(equipButton) - HUD_PADDING, ObjectUtils.maxY(missionButton) + HUD_PADDING);
		equipButton.addToScene();

		// The three special buttons are positioned but not added to the scene here. addSpecial
		// adds each one only when the matching special is granted.
		overloadButton = ObjectFactory.getButton(entropy, perfset, textcon, "overload_button", 
				"ui/overload_button", mainHud.getChildByIndex(0), 0, 0, mainHud, this);
		perfset.uiPlace(overloadButton, 8, 440, false);
		ObjectUtils.enableFade(overloadButton);
		
		hackButton = ObjectFactory.getButton(entropy, perfset, textcon, "hack_button", 
				"ui/hack_button", mainHud.getChildByIndex(0), 0, 0, mainHud, this);
		perfset.uiPlace(hackButton, 8, 340, false);
		ObjectUtils.enableFade(hackButton);

		shieldButton = ObjectFactory.getButton(entropy, perfset, textcon, "shield_button", 
				"ui/shield_button", mainHud.getChildByIndex(0), 0, 0, mainHud, this);
		perfset.uiPlace(shieldButton, 8, 240, false);		
		ObjectUtils.enableFade(shieldButton);
		
		bossWarning = ObjectFactory.getObject(entropy, perfset, textcon, "boss_warning", "ui/boss_warning", mainHud.getChildByIndex(0), 0, 0);
		// Centres the warning around x = 240 in uiPlace's units, converting its half width by the
		// UI ratio.
		perfset.uiPlace(bossWarning, (int)(240f - ObjectUtils.halfWidth(bossWarning) / perfset.getUiRatio()), 10, false);		
		ObjectUtils.enableFade(bossWarning);
		bossWarning.addComponent(new FadeInOutDieComponent(bossWarning, 0.2f, 1.8f, 2f));
		
		// All journey controls start faded and disabled. showJourneyUi turns them on.
		hideJourneyUi();
	}
	
	@Override
	public void pushed(String buttonName) {
		// Routes a button by its name. The special buttons act only when the ship has the matching
		// component, so a press does nothing before that special is active.
		if (buttonName.equals("go_button")) {
			chooseDestination();
		}
		else if (buttonName.equals("pause_button")) {
			if (pauseScene != null) {
				pauseScene.activate(null);
			}
		}
		else if (buttonName.equals("equip_button")) {
			showEquipDialog();
		}			
		else if (buttonName.equals("mission_button")) {
			showMissionDialog();
		}			
		else if (buttonName.equals("overload_button")) {
			if (goodShip.overloadComponent != null) {
				goodShip.overloadComponent.buttonPressed();
			}
		}			
		else if (buttonName.equals("hack_button")) {
			if (goodShip.hackComponent != null) {
				goodShip.hackComponent.buttonPressed();
			}
		}
		else if (buttonName.equals("shield_button")) {
			if (goodShip.shieldComponent != null) {
				goodShip.shieldComponent.buttonPressed();
			}
		}
	}	
	
	private void loadGoodShip() {
		// DynamicPurchase is created here because factories and player already exist at this point
		// in the background load.
		dynpurch = new DynamicPurchase(this, state, factories, player);
		goodShip = ((ShipFactory)dynload.getFactory(ShipFactory.class, player.getShipId())).getGoodShip(textcon);
	}
	
	public void setShootingEnabled(boolean enabled) {
		// Applies to the good ship and to every wingman currently placed.
		goodShip.weaponsComponent.setEnabled(enabled);
		for (int i = 0, n = currentWingmen.getCount(); i < n; i++) {
			currentWingmen.get(i).weaponsComponent.setEnabled(enabled);			
		}
	}

	public void freeStageReached() {
		// Clearing the wingman list frees its capacity for the next journey.
		currentWingmen.clear();
		dynpurch.updateArrayAdapter(player);
		musicPlayer.selectMusic(MusicPlayer.NOT_ACTION);
	}

	public void fireWeaponsStageReached() {		
		musicPlayer.selectMusic(MusicPlayer.ACTION);
	}

	public ImageArrayAdapter getPurchaseAdapter(CommNode node) {
		if (node.getRequiredShipPurchase() != null) {			
			// When the node requires a ship that comes later in the good-ship list than the
			// player's current ship, the node's own ship adapter is offered. In every other case
			// the general purchase adapter is used.
			if (factories.findGoodShipIndex(player.getShipId()) < factories.findGoodShipIndex(node.getRequiredShipPurchase())) return node.getRequiredShipArrayAdapter(); 						
		}
		return dynpurch.getArrayAdapter();
	}
		
	@Override
	protected void onPause(){
		if (musicPlayer != null) {
			if (musicPlayer.isStarted()) {
				musicPlayer.pause();
			}
		}
		// The visible instruction node is captured before softPause hides the dialogs, because
		// after that isNotHidden would be false and it could not be restored on unpause.
		InstructDialog instructDialog = (InstructDialog)getDialog(INSTRUCT_DIALOG);
		if (instructDialog != null && instructDialog.isNotHidden()) {
			resumeInstructNode = instructDialog.getNode();
		}
		else {
			resumeInstructNode = null;
		}
		// onPause runs on the UI thread, and runOnUiThread runs its action at once there. So
		// softPause records the comm node and hides the dialogs before dismissAllDialogs empties
		// the table.
		softPause();
		dismissAllDialogs();
		super.onPause();
	}	
	
	private void softPause() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Entropy.this.storeResumeCommNode();
				Entropy.this.hideAllDialogs();
				Entropy.this.state.onPause();
				if (Entropy.this.pauseScene != null) {
					// The pause scene is opened only if the main scene is showing, not over the
					// menu or splash scenes.
					if (Entropy.this.mEngine.getScene() == Entropy.this.mainScene) {
						Entropy.this.pauseScene.activate(null);
					}
				}
			}
		});
	}
	
	private void storeResumeCommNode() {
		CommDialog dialog = (CommDialog)getDialog(COMM_DIALOG);
		if (dialog != null && dialog.isNotHidden()) {
			resumeCommNode = currentCommNode;
		}
		else {
			resumeCommNode = null;
		}
	}
	
	private void storePurchaseCommNode() {
		CommDialog dialog = (CommDialog)getDialog(COMM_DIALOG);
		if (dialog != null && dialog.isNotHidden()) {
			purchaseCommNode = currentCommNode;
		}
		else {
			purchaseCommNode = null;
		}
	}

	public void unpaused() {
		resumeMusic();
		// Dialogs dismissed in onPause are rebuilt before a stored comm or instruction node is
		// reopened. A comm node takes priority over an instruction node.
		loadAllDialogs();
		if (resumeCommNode != null) {
			doCommNode(resumeCommNode);
			resumeCommNode = null;
		}
		else if (resumeInstructNode != null) {
			doInstructNode(resumeInstructNode);
			resumeInstructNode = null;
		}
	}
		
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onResumeGame() {
		super.onResumeGame();
		
		if (loaded) {
			resumeMusic();
		}
	}
	
	private void resumeMusic() {
		if (musicPlayer != null) {
			if (!musicPlayer.isEnabled()) {
				musicPlayer.resume();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (metrics != null) {
			metrics.onDestroy();
		}
		if (mHelper != null) mHelper.dispose();
	    mHelper = null;
	}
	
	@Override
	public void onWindowFocusChanged(final boolean hasFocus){

		// Reports focus as kept while any loaded dialog is visible, so a game dialog taking window
		// focus is not passed to the base activity as a focus loss.
		boolean dialogHasFocus = false;
		int size = loadedDialogs.size();
		for (int i = 0; i < size; i++) {
			if (loadedDialogs.valueAt(i) != null) {
				if (loadedDialogs.valueAt(i).isNotHidden()) {
					dialogHasFocus = true;
					break;
				}
			}
		}
			
		super.onWindowFocusChanged(hasFocus || dialogHasFocus);
	}
	
	public void setPlayMfx(boolean enabled) {
		settings.setPlayMfx(enabled);
		state.saveSettings();
		musicPlayer.setPlayMfx(enabled);
	}

	public void setPlaySfx(boolean enabled) {
		settings.setPlaySfx(enabled);
		state.saveSettings();
	}

	public void setVibrate(boolean enabled) {
		settings.setVibrate(enabled);
		state.saveSettings();
	}

	private void chooseDestination() {
		// Destinations can be chosen only outside a journey stage.
		if (!state.getCurrentStage().isJourney()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DestinationDialog dialog = (DestinationDialog)prepareDialog(DESTINATION_DIALOG, null);
					dialog.populate(state.getCurrentStage().getDestinationArrayAdapter());
					showEDialog(dialog);					
				}
			});		
		}
	}

	private void chooseQmods() {
		if (!state.getCurrentStage().isJourney()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					QmodDialog dialog = (QmodDialog)prepareDialog(QMOD_DIALOG, null);
					dialog.populate(state);
					showEDialog(dialog);					
				}
			});		
		}		
	}

	public void finishedChoosingQmods() {
		goToDestination(lastChosenDestination);
	}
	
	/**
	 * Hides every loaded dialog.
	 */
	public void finishedUpgrading() {
		hideAllDialogs();
	}

	public void hackMode() {
		fadeQuickWhite();
		if (perfset.doParallaxBackground()) {
			parallaxBackground.detachParallaxEntity(parallaxEntity);
			parallaxBackground.attachParallaxEntity(hackParallaxEntity);
		}
	}

	public void dehackMode() {
		fadeQuickWhite();
		if (perfset.doParallaxBackground()) {
			parallaxBackground.attachParallaxEntity(parallaxEntity);
			parallaxBackground.detachParallaxEntity(hackParallaxEntity);
		}
	}
	
	public void showBossWarning() {
		// Resets and re-adds the warning at zero alpha. The FadeInOutDieComponent added in loadHud
		// then drives its appearance.
		bossWarning.asNew();
		bossWarning.entityComponent.getEntity().setAlpha(0f);
		bossWarning.addToScene();
		playSfx("alarm.ogg");
	}
	
	public void showJourneyUi() {
		ObjectUtils.unfade(overloadButton);
		ObjectUtils.unfade(hackButton);
		ObjectUtils.unfade(shieldButton);
		ObjectUtils.unfade(healthBar);
		ObjectUtils.unfade(energyBar);		
		this.overloadButton.buttonComponent.setEnabled(true);
		this.hackButton.buttonComponent.setEnabled(true);
		this.shieldButton.buttonComponent.setEnabled(true);
	}

	public void hideJourneyUi() {
		ObjectUtils.fade(overloadButton);
		ObjectUtils.fade(hackButton);
		ObjectUtils.fade(shieldButton);
		ObjectUtils.fade(healthBar);
		ObjectUtils.fade(energyBar);
		this.overloadButton.buttonComponent.setEnabled(false);
		this.hackButton.buttonComponent.setEnabled(false);
		this.shieldButton.buttonComponent.setEnabled(false);
	}
	
	public void showFreeUi() {
		ObjectUtils.show(goButton);
		this.goButton.buttonComponent.setEnabled(true);
	}
	
	public void hideFreeUi() {
		ObjectUtils.hide(goButton);
		this.goButton.buttonComponent.setEnabled(false);
	}
			
	private void showEquipDialog() {
		pauseGameplay();
		doCommNode(equipCommNode);
	}

	private void showMissionDialog() {
		pauseGameplay();
		doCommNode(missionCommNode);
	}
	
	/**
	 * An empty text removes the mission. The list is then rebuilt as lines of the form " - text",
	 * in HashMap order, so missions are not listed in any fixed order.
	 */
	public void updateMission(String mid, String cid) {
		String text = dynload.getMissionText(mid, cid);
		if (text.equals("")) {
			missionTextHash.remove(mid);
		}
		else {
			missionTextHash.put(mid, text);
		}
		missionText = "";
		Collection<String> all = missionTextHash.values();
		for (String s : all) {
			missionText += " - " + s + "\n";
		}		
	}
	
	public void setTouchEnabled(boolean enabled) {
		touchdist.setEnabled(enabled);
		if (state.getCurrentStage() != null) {
			state.getCurrentStage().setTouchEnabled(enabled);
		}
	}

	/**
	 * Looks up, or lazily creates, the dialog and attaches the node. The comm, destination, qmod
	 * and upgrade dialogs then get their type-specific setup, while the others are returned after
	 * only the node is set.
	 */
	private EntropyDialog prepareDialog(int dialog, Node node) {
		EntropyDialog dialogshow = getDialog(dialog);
		dialogshow.setNode(node);
		switch (dialog) {
			case COMM_DIALOG:
				CommDialog commDialog = (CommDialog)dialogshow;
				commDialog.setValues((CommNode)node, this);
				break;
			case DESTINATION_DIALOG:
				DestinationDialog destinationDialog = (DestinationDialog)dialogshow;
				destinationDialog.prepare();
				break;
			case QMOD_DIALOG:
				QmodDialog qmodDialog = (QmodDialog)dialogshow;
				qmodDialog.prepare();
				break;
			case UPGRADE_DIALOG:
				UpgradeDialog upgradeDialog = (UpgradeDialog)dialogshow;
				upgradeDialog.prepare();
				break;
		}
		return dialogshow;
	}
	
	private void loadAllDialogs() {
		loadCommDialog();
		loadDestinationDialog();
		loadQmodDialog();
		loadUpgradeDialog();
		loadInstructDialog();
		loadDoneDialog();
		loadMetaDialog();
	}
	
	/**
	 * Returns the cached dialog or creates and caches it. An unknown id returns null.
	 */
	private EntropyDialog getDialog(int id) {
		
		EntropyDialog r = loadedDialogs.get(id);
		
		if (r == null) {
			switch (id) {
			case COMM_DIALOG:
				r = loadCommDialog();
				break;
			case DESTINATION_DIALOG:
				r = loadDestinationDialog();
				break;
			case QMOD_DIALOG:
				r = loadQmodDialog();
				break;
			case UPGRADE_DIALOG:
				r = loadUpgradeDialog();
				break;
			case INSTRUCT_DIALOG:
				r = loadInstructDialog();
				break;
			case DONE_DIALOG:
				r = loadDoneDialog();
				break;
			case META_DIALOG:
				r = loadMetaDialog();
				break;
			default:
				break;
			}
		}
		
		return r;
	}
	
	private void dismissAllDialogs() {
		for (int i = 0, n = loadedDialogs.size(); i < n; i++) {
			if (loadedDialogs.valueAt(i) != null) {
				loadedDialogs.valueAt(i).dismiss();
			}
		}
		// Clearing the table makes the next getDialog or loadAllDialogs create fresh dialogs.
		loadedDialogs.clear();
	}
	
	public void hideAllDialogs() {
		for (int i = 0, n = loadedDialogs.size(); i < n; i++) {
			if (loadedDialogs.valueAt(i) != null) {
				hideEDialog(loadedDialogs.valueAt(i));
			}
		}
	}
	
	
	public void hideAllDialogsExcept(EntropyDialog ed) {
		for (int i = 0, n = loadedDialogs.size(); i < n; i++) {
			// Compares by reference, so only the given dialog instance stays visible.
			if (loadedDialogs.valueAt(i) != ed) {
				hideEDialog(loadedDialogs.valueAt(i));
			}
		}
	}
	
	public void updateDialogCreditsDisplay() {
		// Reads the table directly instead of through getDialog, so a missing upgrade dialog is
		// not created just to refresh it.
		UpgradeDialog upgradeDialog = (UpgradeDialog)loadedDialogs.get(UPGRADE_DIALOG);
		if (upgradeDialog != null && upgradeDialog.isNotHidden()) {
			upgradeDialog.populate();
		}
	}
	
	public void doGetCreditsNode(GetCreditsNode getCreditsNode) {
		int amount = getCreditsNode.getAmount();
		// A zero or negative amount is ignored, so nothing is shown or saved.
		if (amount > 0) {
			showToast(R.string.credits_received, amount);
			state.incrementCredits(amount);
			state.saveCredits();
		}
	}
	
	private CommDialog loadCommDialog() {
		CommDialog commDialog = new CommDialog(this, R.style.Theme_EntropyComm, R.layout.comm_dialog);
		loadedDialogs.put(COMM_DIALOG, commDialog);
		return commDialog;
	}
	
	private DestinationDialog loadDestinationDialog() {
		DestinationDialog destinationDialog = new DestinationDialog(this, R.style.Theme_EntropyComm, R.layout.destination_dialog);
		loadedDialogs.put(DESTINATION_DIALOG, destinationDialog);
		return destinationDialog;		
	}
	
	private QmodDialog loadQmodDialog() {
		QmodDialog qmodDialog = new QmodDialog(this, R.style.Theme_EntropyComm, R.layout.qmod_dialog);
		loadedDialogs.put(QMOD_DIALOG, qmodDialog);
		return qmodDialog;		
	}
	
	private UpgradeDialog loadUpgradeDialog() {
		UpgradeDialog upgradeDialog = new UpgradeDialog(this, R.style.Theme_EntropyComm, R.layout.upgrade_dialog);
		loadedDialogs.put(UPGRADE_DIALOG, upgradeDialog);
		return upgradeDialog;		
	}
	
	private InstructDialog loadInstructDialog() {
		InstructDialog instructDialog = new InstructDialog(this, R.style.Theme_EntropyFullscreen, R.layout.instruct_dialog);
		loadedDialogs.put(INSTRUCT_DIALOG, instructDialog);
		return instructDialog;		
	}
	
	private DoneDialog loadDoneDialog() {
		DoneDialog doneDialog = new DoneDialog(this, R.style.Theme_EntropyFullscreen, R.layout.done_dialog);
		loadedDialogs.put(DONE_DIALOG, doneDialog);
		return doneDialog;		
	}
	
	private MetaDialog loadMetaDialog() {
		MetaDialog metaDialog = new MetaDialog(this, R.style.Theme_EntropyFullscreen, R.layout.meta_dialog);
		loadedDialogs.put(META_DIALOG, metaDialog);
		return metaDialog;		
	}
	
	/**
	 * Destination nodes start a stage directly. Market nodes finish, pause and open the store
	 * page. Purchase nodes open the upgrade dialog. Every other node is shown in the comm dialog,
	 * where it becomes currentCommNode.
	 */
	public void doCommNode(final CommNode node) {
		if (node.isDestination()) {
			goToDestination(node.getDestination());
		}
		else if (node.isMarket()) {
			hideAllDialogs();
			node.finished(this, true);
			softPause();
			openMarket();
		}
		else if (node.isPurchase()) {
			showUpgrades(node);
		}
		else {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CommDialog commDialog = (CommDialog)prepareDialog(COMM_DIALOG, node);			
					currentCommNode = node;
					showEDialog(commDialog);
				}
			});
		}		
	}
	
	private void showUpgrades(final CommNode node) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideAllDialogs();
				UpgradeDialog ud = (UpgradeDialog)prepareDialog(UPGRADE_DIALOG, node);
				currentCommNode = node;
				showEDialog(ud);
			}
		});
	}

	public void destinationChosen(Destination destination) {
		// A destination is allowed when its required ship number is at most the fuel upgrade level
		// plus 1. At level 0, only destinations that require 1 or less are allowed.
		if (destination.getRequiredShipNum() <= state.getUpgradeLevel("ship_fuel") + 1) {
			lastChosenDestination = destination;

			if (state.isQmodsEnabled()) {
				chooseQmods();
			}
			else {
				goToDestination(destination);
			}
		}
		else {
			showToast(R.string.upgrade_required, destination.getRequiredShipNum());
		}
	}

	/**
	 * Refuses a qmod that is already active. Otherwise it charges its price from the qmod balance,
	 * and when the balance is short it also opens the buy-qmods scene.
	 */
	public void qmodChosen(Qmod qmod) {
		if (state.haveQmod(qmod)) {
			showToast(R.string.qmod_already_activated, qmod.getName());
		}
		else {
			if (qmod.getPrice() <= state.getQmods()) {
				state.incrementQmods(-qmod.getPrice());
				state.addQmod(qmod);
				showToast(R.string.qmod_activated, qmod.getName());
			}
			else {
				notEnoughQmods();
			}
		}
	}

	public void upgradeChosen(UpgradeFactory factory) {
		int upgradeLevel = state.getUpgradeLevel(factory.getId());
		// The price is taken at the current level, before the level is raised.
		int price = (int) Mechanics.getUpgradePrice(factory, upgradeLevel);
					
		// Levels run from 0 to getMax() - 1. With a max of 5, levels 0 to 3 can still be upgraded
		// and level 4 is the top. The toast shows the new level counted from 1.
		if (upgradeLevel < factory.getMax() - 1) {	
			if (state.getCredits() >= price) {
				state.incrementCredits(-price);
				updateDialogCreditsDisplay();
				upgradeLevel++;
				factory.doPurchase(upgradeLevel);				
				showToast(R.string.item_purchased, factory.getName() + " level " + (upgradeLevel + 1));
				state.savePlayer();
				state.saveCredits();
			}
			else {
				notEnoughCredits();
			}
			// The upgrade dialog is refreshed on both branches, whether the purchase went through
			// or the credits were short.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UpgradeDialog d = (UpgradeDialog) getDialog(UPGRADE_DIALOG);
					d.upgradeChosen();
				}});
		}
		else {
			showToast(factory.getName() + " is at maximum level", 0);
		}
	}
	
	public void doRegenerationField() {
		state.setHitPenaltiesEnabled(false);
		goodShip.regenerationFieldComponent.setEnabled(true);
	}
	
	public void undoRegenerationField() {
		state.setHitPenaltiesEnabled(true);
		goodShip.regenerationFieldComponent.setEnabled(false);
	}
	
	public void doAssaultDrones() {
		addDrone("assault_drone", state.getCurrentStage());
		addDrone("assault_drone", state.getCurrentStage());
	}

	public void undoAssaultDrones() {
	}	
	
	/**
	 * Slipstream turns off hit penalties, raises speed to 900 and pushes the ship upward at that
	 * speed. It also triples max hit points from the base value, for example from 100 to 300.
	 * undoSlipstream reverses each change.
	 */
	public void doSlipstream() {
		state.setHitPenaltiesEnabled(false);
		journeySpeed = SLIPSTREAM_JOURNEY_SPEED;
		goodShip.movableComponent.changeSpeed(SLIPSTREAM_JOURNEY_SPEED);
		goodShip.movableComponent.controlVerticalWithOffset(0f, -SLIPSTREAM_JOURNEY_SPEED);
		goodShip.setState(GameObject.STATE_SLIPSTREAM_ON);
		goodShip.physicalComponent.changeMaxHitPoints(goodShip.physicalComponent.getBaseHitPoints() * 3);
	}
	
	public void undoSlipstream() {
		state.setHitPenaltiesEnabled(true);
		journeySpeed = BASE_JOURNEY_SPEED;
		goodShip.movableComponent.changeSpeed(BASE_JOURNEY_SPEED);
		goodShip.setState(GameObject.STATE_SLIPSTREAM_OFF);
		goodShip.physicalComponent.resetMaxHitPoints();
	}
	
	public void goToDestination(Destination destination) {
		// The go button is disabled before the stage loads. showFreeUi enables it again.
		goButton.buttonComponent.setEnabled(false);
		hideAllDialogs();
		state.loadAndStartStage(destination.getId());
	}
	
	private void openMarket() {
			Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + PACKAGE_NAME));
			startActivity(marketIntent);
	}
	
	public void doHireNode(HireNode hireNode) {
		// Charges the price of currentHireWingmanNode, set earlier by setCurrentHireWingmanNode,
		// not of the argument. The wingman is saved as acquired, and it is placed in the scene
		// only during a journey.
		if (state.getCredits() >= currentHireWingmanNode.getPrice()) {
			metrics.wingmanHired(currentHireWingmanNode);
			state.incrementCredits(-currentHireWingmanNode.getPrice());
			updateDialogCreditsDisplay();
			state.acquiredWingmen.add(currentHireWingmanNode.getWingmanId());
			if (state.getCurrentStage().isJourney()) {
				addWingman(currentHireWingmanNode.getWingmanId(), state.getCurrentStage());
			}
			showToast(R.string.wingman_joined);
			state.acquiredWingmen.saveToPref();
			state.saveCredits();			
		}
		else {
			notEnoughCredits();
		}
	}
	
	public void doGetWingmanNode(GetWingmanNode getWingmanNode) {
		state.acquiredWingmen.add(getWingmanNode.getWingmanId());
		if (state.getCurrentStage().isJourney()) {
			addWingman(getWingmanNode.getWingmanId(), state.getCurrentStage());
		}
		showToast(R.string.wingman_joined);
		state.acquiredWingmen.saveToPref();
	}
	
	public void doLoseWingmanNode(LoseWingmanNode loseWingmanNode) {
		// The wingman is removed from both the acquired and added sets, but only the acquired set
		// is saved here.
		state.acquiredWingmen.remove(loseWingmanNode.getWingmanId());
		state.addedWingmen.remove(loseWingmanNode.getWingmanId());
		showToast(R.string.wingman_left);
		state.acquiredWingmen.saveToPref();
	}

	public void doGetSpecialNode(GetSpecialNode getSpecialNode) {
		SpecialFactory specialFactory = (SpecialFactory)dynload.getFactory(SpecialFactory.class, getSpecialNode.getId());
		if (specialFactory == null) {
			throw new RuntimeException("Special not found: " + getSpecialNode.getId());
		}
		
		// The special id is recorded in state even when activation returns false. The toast
		// appears only when activate reports success.
		boolean added = addSpecial(specialFactory);
		
		if (specialFactory != null) {
			state.specials.add(specialFactory.getId());
		}
		
		if (added) {
			showToast(R.string.special_received, specialFactory.getName());
		}
	}
	
	public void doSetNpcStageNode(SetNpcStageNode setNpcStageNode) {
		state.setNpcStage(setNpcStageNode.getNpcId(), setNpcStageNode.getStageId());
	}
	
	public void doBuyNode(BuyNode buyNode) {
		
		// An item already owned is not charged again. Otherwise the credits are checked, deducted,
		// the item bought, and both player and credits saved.
		if (buyNode.isPurchased(goodShip)) {
			showToast(R.string.item_already_purchased, buyNode.getName());
		}
		else if (state.getCredits() >= buyNode.getPrice()) {
			state.incrementCredits(-buyNode.getPrice());
			updateDialogCreditsDisplay();
			buyNode.doPurchase();
			showToast(R.string.item_purchased, buyNode.getName());
			state.savePlayer();
			state.saveCredits();
		}
		else {
			notEnoughCredits();
		}
	}
	
	public void doEquipNode(EquipNode equipNode) {
		if (equipNode.isEquipped(goodShip)) {
			showToast(R.string.weapon_already_equipped, equipNode.getName());
		}
		else {
			equipNode.doEquip();
			showToast(R.string.weapon_equipped, equipNode.getName());
			state.savePlayer();
		}
	}
		
	public void doEnableQmodsNode(EnableQmodsNode enableQmodsNode) {
		state.setQmodsEnabled(true);
		showToast(R.string.qmods_enabled, Mechanics.getStartQmods());
	}
	
	public void showEarnCredits() {
		final Entropy activity = this;
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The video is shown only if the ad service reports one ready. Otherwise nothing
				// happens.
				if (UnityAds.isReady()) {
					UnityAds.show(activity, REWARDED_VIDEO_INTEGRATION_ID);
				}
			} 
			
		});
	}
	
	public void showGetCredits() {
		//launch scene with info
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The visible comm node must be stored before the dialogs are hidden, since
				// storePurchaseCommNode checks that the comm dialog is visible.
				storePurchaseCommNode();
				hideAllDialogs();
				buyCreditsScene.updateCreditsDisplay();
				buyCreditsScene.activate(null);							
			}
		});		
	}
	
	private void notEnoughCredits() {
		showToast(R.string.not_enough_credits);
	}

	public void showGetQmods() {
		//launch scene with info
		hideAllDialogs();
		buyQmodsScene.updateQmodsDisplay();
		buyQmodsScene.activate(null);
	}
	
	private void notEnoughQmods() {
		showToast(R.string.not_enough_qmods);
		showGetQmods();
	}
	
	public void doSetValueNode(SetValueNode setValueNode) {
		state.setValue(setValueNode.getVar(), setValueNode.getVal());
	}
	
	public void doSetPriceNode(SetPriceNode setPriceNode) {
		final String type = setPriceNode.getType();
		// Only the ship type is handled. Any other type throws, and the purchase adapter is
		// refreshed after a price change.
		if (type.equals(SetPriceNode.TYPE_SHIP)) {
			state.setPrice((ShipFactory)dynload.getFactory(ShipFactory.class, setPriceNode.getId()));
		} 
		else {
			throw new RuntimeException("Unknown type for set price node");
		}
		dynpurch.updateArrayAdapter(player);
	}
	
	public void doExecuteNode(ExecuteNode executeNode) {
		// An id with no registered root is ignored.
		Node root = rootNodes.get(executeNode.getDialogNodeId());
		if (root != null) {
			root.execute(this, null);
		}
	}
	
	public void doEqualsNode(EqualsNode equalsNode, String valResult) {
		// Matches on equal strings, or on a null result when the expected value is "false". After
		// running the first child, shortCircuit is called.
		if (equalsNode.getVal().equals(valResult) || (valResult == null && equalsNode.getVal().equals("false"))) {
			executeFirstChild(equalsNode);
			equalsNode.shortCircuit();
		}
	}
	
	public void doCaseNode(CaseNode caseNode, String valResult) {
		// A default case always matches, and a begin case also matches a null result. Either way
		// the first child runs and shortCircuit follows.
		if (caseNode.getVal().equals(valResult) || caseNode.isDefaultCase() || (caseNode.isBeginCase() && valResult == null)) {
			executeFirstChild(caseNode);
			caseNode.shortCircuit();
		}
	}
	
	public void doEqualsAcquiredNode(EqualsAcquiredNode equalsAcquiredNode, String valResult) {
		// Boolean.parseBoolean returns false for null or any text other than "true", so a missing
		// result matches an expected value of false. No shortCircuit follows here.
		if (equalsAcquiredNode.getVal() == Boolean.parseBoolean(valResult)) {
			executeFirstChild(equalsAcquiredNode);
		}
	}

	public void doDoneNode(final DoneNode doneNode) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDoneDialog(doneNode);
			}
		});
	}

	public void doInstructNode(final InstructNode instructNode) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showInstructDialog(instructNode);
			}
		});
	}
	
	public void executeFirstChild(Node node) {
		if (node.getFirstChild() != null) {
			node.getFirstChild().execute(this, null);
		}
	}
	
	private void showDoneDialog(DoneNode doneNode) {
		DoneDialog dialog = (DoneDialog)getDialog(DONE_DIALOG);
		dialog.prepare(doneNode);
		showEDialog(dialog);
	}	
	
	private void showInstructDialog(InstructNode instructNode) {
		InstructDialog dialog = (InstructDialog)getDialog(INSTRUCT_DIALOG);
		dialog.prepare(instructNode);
		showEDialog(dialog);
	}
	
	private void showMetaDialog(int resId) {
		MetaDialog dialog = (MetaDialog)getDialog(META_DIALOG);
		dialog.setText(resId);
		showEDialog(dialog);
	}
	
	private void showEDialog(final EntropyDialog dialog) {
		// Other dialogs are hidden first, then this one is shown on the UI thread.
		hideAllDialogsExcept(dialog);		
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
	}
	
	public void hideDoneDialog() {
		hideEDialog(DONE_DIALOG);
	}
	
	public void hideInstructDialog() {
		hideEDialog(INSTRUCT_DIALOG);
	}
	
	public void hideMetaDialog() {
		hideEDialog(META_DIALOG);
	}
	
	public void hideEDialog(final EntropyDialog dialog) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					if (dialog.isNotHidden()) {
						dialog.hide();
					}
				}
			}
		});
	}
	
	public void hideEDialog(final int id) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideEDialog(getDialog(id));
			}
		});
	}
	
	public void addDrone(String id, Stage stage) {
		// Each add method returns silently once currentWingmen is full, so no wingman is created
		// beyond its capacity.
		if (!canAddWingman()) return;
		GameObject wingman = ((ShipFactory)dynload.getFactory(ShipFactory.class, id)).getNeutralShip(stage, "wl01", player.getShotId(), 
				"drone", 0.90f);
		prepareWingman(stage, wingman, id);
		wingman.weaponsComponent.setEnabled(true);
	}
	
	public void addHackedWingman(String id, Stage stage, String ship, String shot, float hitPoints) {
		if (!canAddWingman()) return;
		GameObject wingman = ((ShipFactory)dynload.getFactory(ShipFactory.class, id)).getNeutralShip(stage, ship, shot, "drone", 0.5f);
		// A hacked wingman is flipped: its vertical movement factor is reversed and it is rotated
		// 180 degrees. Its hit points come from the caller.
		wingman.movableComponent.setYFactor(-1f);
		prepareWingman(stage, wingman, id);
		wingman.entityComponent.getEntity().setRotation(180);		
		wingman.setDimensions(hitPoints);
		wingman.weaponsComponent.setEnabled(true);
	}

	public void addWingman(String id, Stage stage) {
		if (!canAddWingman()) return;
		GameObject wingman = ((ShipFactory)dynload.getFactory(ShipFactory.class, id)).getNeutralShip(stage);
		prepareWingman(stage, wingman, id);
	}
	
	private void prepareWingman(final Stage stage, final GameObject wingman, String id) {
		wingman.asNew();
		// The wingman first catches up with the good ship. The runnable then swaps in a drone
		// mover, presumably once it arrives.
		wingman.movableComponent.setMover(new CatchUpMoverComponent(wingman, goodShip, new Runnable() {
			@Override
			public void run() {					
				wingman.movableComponent.setMover(new DroneMoverComponent(wingman, entropy));
			}						
		}));			
		wingman.setActivePool(stage.pools.activeGoodShips);
		wingman.placerComponent.placeOff3xBottom();
		wingman.setMovementEnabled(true);			
		// The wingman is tracked before it enters the scene, so setShootingEnabled reaches it.
		currentWingmen.add(wingman);		
		wingman.addToScene();	
		state.wingmanAdded(id);
	}
	
	private synchronized boolean canAddWingman() {
		if (currentWingmen.getCount() < currentWingmen.getCapacity()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Puts the matching HUD button on the scene once for overload, hack or shield. Other ids add
	 * no button. It returns whether the special activated on the ship.
	 */
	public boolean addSpecial(SpecialFactory special) {
		
		if (special.getId().equals("overload")) {			
			if (!overloadButton.isOnScene()) {
				overloadButton.addToScene();	
			}
		}
		else if (special.getId().equals("hack")) {			
			if (!hackButton.isOnScene()) { 
				hackButton.addToScene();
			}
		}
		else if (special.getId().equals("shield")) {			
			if (!shieldButton.isOnScene()) {
				shieldButton.addToScene();
			}
		}
		
		return special.activate(goodShip, textcon);
	}
	
	public void showLoadingScreen() {
		fadeOutWait(null);
	}

	public void hideLoadingScreen() {
		fadeInWait(null);
	}

	/**
	 * Restarts the engine if pauseGameplay had stopped it, deactivates the given scene if active,
	 * and switches back to the main HUD and main scene. A null scene is allowed.
	 */
	public void hideScreen(EntropyScene escene) {
		if (!mEngine.isRunning()) {
			mEngine.start();
		}
		if (escene != null) {
			if (escene.isActive()) {
				escene.deactivate();
			}
		}
		camera.setHUD(mainHud);
		mEngine.setScene(mainScene);
	}
	
	public void zoomIn() {
		if (perfset.doZoom()) {
			camera.setZoomFactor(1.0f);
		}
	}
	
	public void zoomOut() {
		if (perfset.doZoom()) {
			camera.setZoomFactor(1.0f);
		}
	}
	
	/**
	 * Attaching the overlay marks a fade as running. It returns early if the overlay already has a
	 * parent, raises alpha from 0 to the target, and calls run when done.
	 */
	public void fadeOut(final Entity rect, final float duration, final float alpha, final Runnable run) {
		if (rect.hasParent()) {
			return;
		}
		IEntityModifier.IEntityModifierListener imel = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				if (run != null) {
					run.run();
				}
			}
		};
		
		rect.setAlpha(0);
		IEntityModifier mod = new AlphaModifier(duration, 0f, alpha, imel);
		rect.registerEntityModifier(mod);
		mainHud.getChildByIndex(1).attachChild(rect);		
	}
	
	public void fadeQuickOuch(final float hp) {
		// A lower health fraction gives a longer and stronger flash. At 1 the flash lasts 0.075 s
		// at alpha 0.6, and at 0.2 it lasts 0.275 s at alpha 0.8. Alpha is capped at 1.
		final float duration = 0.075f + ((1f - hp) / 4f);
		final float alpha = Math.min(.6f + ((1f - hp) / 4f), 1f);
		if (!showingOuch) {
			showingOuch = true;
			fadeOut(ouchRectangle, duration, alpha, new Runnable() {
				@Override
				public void run() {
					fadeIn(ouchRectangle, duration, alpha, new Runnable() {
						@Override
						public void run() {
							showingOuch = false;
						}					
					});
				}
			});			
		}
	}
	
	public void fadeQuickWhite() {
		final float duration = .3f;
		final float alpha = .8f;
		if (!showingWhite) {
			showingWhite = true;
			fadeOut(whiteRectangle, duration, alpha, new Runnable() {
				@Override
				public void run() {
					fadeIn(whiteRectangle, duration, alpha, new Runnable() {
						@Override
						public void run() {
							showingWhite = false;
						}					
					});
				}
			});			
		}
	}
	
	public void fadeOutBlack(final float duration, final Runnable run) {
		fadeOut(blackRectangle, duration, 1f, run);
	}
	
	public void fadeInBlack(final float duration, final Runnable run) {
		fadeIn(blackRectangle, duration, 1f, run);
	}
	
	public void fadeOutWhite(final float duration, final Runnable run) {
		fadeOut(whiteRectangle, duration, 1f, run);
	}
	
	public void fadeInWhite(final float duration, final Runnable run) {
		fadeIn(whiteRectangle, duration, 1f, run);
	}
	
	public void fadeOutWait(final Runnable run) {
		fadeOut(waitRectangle, .2f, 1f, run);
	}
	
	public void fadeInWait(final Runnable run) {
		fadeIn(waitRectangle, .2f, 1f, run);
	}
		
	/**
	 * The reverse of fadeOut: it needs the overlay attached, lowers alpha to 0, and then detaches
	 * the overlay on the update thread before calling run.
	 */
	public void fadeIn(final Entity rect, final float duration, final float alpha, final Runnable run) {
		if (!rect.hasParent()) {
			return;
		}
		IEntityModifier.IEntityModifierListener imel = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Detaching is posted to the update thread instead of happening inside the
				// modifier callback, which runs while the entity is being updated.
				Entropy.this.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mainHud.getChildByIndex(1).detachChild(rect);						
						if (run != null) {
							run.run();
						}						
					}});				
			}
		};
		
		rect.setAlpha(alpha);
		IEntityModifier mod = new AlphaModifier(duration, alpha, 0f, imel);
		rect.registerEntityModifier(mod);		
	}
	
	public void playSfx(String sfx) {
		if (settings.isPlaySfx()) {
			// Unknown sound names are skipped, and sounds play only when the effects setting is
			// on.
			final Sound soundmod = dynload.sounds.get(sfx);
			if (soundmod != null) {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						soundmod.play();
					}
				});	
			}
		}
	}			
	
	public void hidePurchasing() {
		hideScreen(buyWaitScene);
		hideScreen(buyCreditsScene);
	}
	
	public void purchaseLauncher(LauncherFactory l) {
		metrics.launcherPurchased(l);
		equipLauncher(l);
		state.launchers.add(l.getId());
	}
	
	public void equipLauncher(LauncherFactory l) {
		player.setLauncherId(l.getId());
	}
	
	public void purchaseShot(ShotFactory s) {
		metrics.shotPurchased(s);
		equipShot(s);
		state.payloads.add(s.getId());
	}
	
	public void equipShot(ShotFactory s) {
		player.setShotId(s.getId());
	}
	
	protected FixedSizeArray<ShotFactory> getPurchasedShots() {
		FixedSizeArray<String> purchased = state.payloads.getList();
		// The array is sized to the number of owned ids, and each id is resolved to its factory
		// through the good-shot index before sorting.
		FixedSizeArray<ShotFactory> possibles = new FixedSizeArray<ShotFactory>(purchased.getCount());
		for (int i = 0, n = purchased.getCount(); i < n; i++) {
			possibles.add(factories.goodShots.get(factories.findGoodShotIndex(purchased.get(i))));
		}
		possibles.sort(true);
		return possibles;
	}
	
	protected FixedSizeArray<LauncherFactory> getPurchasedLaunchers() {
		FixedSizeArray<String> purchased = state.launchers.getList();
		FixedSizeArray<LauncherFactory> possibles = new FixedSizeArray<LauncherFactory>(purchased.getCount());
		for (int i = 0, n = purchased.getCount(); i < n; i++) {
			possibles.add(factories.goodLaunchers.get(factories.findGoodLauncherIndex(purchased.get(i))));
		}
		possibles.sort(true);
		return possibles;
	}
	
	protected void updatePurchasedWeaponsArrayAdapter(
			FixedSizeArray<ShotFactory> shots,
			FixedSizeArray<LauncherFactory> launchers) {
		
		// Shots and launchers are merged, sorted with sort(false), and then added from last to
		// first, so the adapter lists them in reverse of that sort order.
		FixedSizeArray<BuyFactory> combined = new FixedSizeArray<BuyFactory>(shots.getCount() + launchers.getCount());		
		purchasedWeaponsArrayAdapter.clear();
		for (int i = 0, n = shots.getCount(); i < n; i++) {
			combined.add(shots.get(i));
		}
		
		for (int i = 0, n = launchers.getCount(); i < n; i++) {
			combined.add(launchers.get(i));
		}
		
		combined.sort(false);
		
		for (int i = combined.getCount() - 1; i >= 0; i--) {			
			purchasedWeaponsArrayAdapter.add(new EquipNode(combined.get(i)));
		}
	}
	
	public void purchase(String id) {
		// The wait scene is shown while the store flow runs. Its result returns through
		// onActivityResult to mPurchaseFinishedListener.
		billingOrTapjoy = true;
		this.buyWaitScene.activate(null);
		mHelper.launchPurchaseFlow(this, id, 10001, mPurchaseFinishedListener, "");
	}
	
	public void purchaseFailed() {
		showToastLong(R.string.purchase_request_failed);
		hidePurchasing();
	}
	
	public void purchaseCompleted(String id) {
		metrics.purchaseCompleted(id);
		// Maps each SKU to its grant: ncredits_1 to 4 give 5000, 10000, 25000 and 50000 credits,
		// and nqmods_1 and 2 give 20 and 50 qmods.
		if (id.equals("ncredits_1")) {
			creditsPurchaseCompleted(5000);
		}
		else if (id.equals("ncredits_2")) {
			creditsPurchaseCompleted(10000);
		}
		else if (id.equals("ncredits_3")) {
			creditsPurchaseCompleted(25000);
		}
		else if (id.equals("ncredits_4")) {
			creditsPurchaseCompleted(50000);
		}
		else if (id.equals("nqmods_1")) {
			qmodsPurchaseCompleted(20);
		}
		else if (id.equals("nqmods_2")) {
			qmodsPurchaseCompleted(50);
		}
		else {
			throw new RuntimeException("Unknown purchase: " + id);
		}
		hidePurchasing();
	}
	
	private void creditsPurchaseCompleted(int amount) {
		state.incrementCredits(amount);
		updateDialogCreditsDisplay();
		showToast(R.string.credits_received, amount);
		state.saveCredits();		
		// Reopens the comm node that was visible when the credits scene was launched, then clears
		// it so it is reopened only once.
		if (purchaseCommNode != null) {
			doCommNode(purchaseCommNode);
			purchaseCommNode = null;
		}
	}
	
	public void creditsEarnCompleted(int amount) {
		showToast(R.string.credits_earned, amount);
		state.incrementCredits(amount);		
		updateDialogCreditsDisplay();
		state.saveCredits();
	}
	
	private void qmodsPurchaseCompleted(int amount) {
		state.incrementQmods(amount);
		state.saveQmods();
		buyQmodsScene.updateQmodsDisplay();
		// After buying qmods, the qmod chooser is reopened.
		chooseQmods();
	}
	
	public void updateCreditsDisplay() {
		if (state == null) return;
		if (creditsText == null) return;
		// Does nothing until the HUD credits text exists.
		creditsText.setText(Long.toString(state.getCredits()));
	}
	
	public void updateQmodsDisplay() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				QmodDialog dialog = (QmodDialog) getDialog(QMOD_DIALOG);
				dialog.updateQmodsDisplay(state.getQmods());
			}
		});
	}
	
	public void doubleTapped(float x, float y) {
		for (int i = 0, n = doubleTapListeners.getCount(); i < n; i++) {
			doubleTapListeners.get(i).doubleTapped(x, y);
		}
	}
		
	public void actionUp(float x, float y) {
		touchdist.actionUp(x, y);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the app after confirmation from the pause scene, cancels the wait scene, or
		// steps back in any other scene. With no overlay scene active, it opens the pause scene.
		// Menu is swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentScene != null) {
				if (currentScene == pauseScene) {
					confirmExit();
				}
				else if (currentScene == buyWaitScene) {
					hideScreen(buyWaitScene);
				}
				else {
					currentScene.goBack();
				}
			}
			else {
				if (pauseScene != null) {
					pauseScene.activate(null);
				}
			}
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_EntropyComm);
		builder.setMessage("Are you sure you want to exit?")
		       .setCancelable(true)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                Entropy.this.finish();
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}	
	
	public void showToastLong(int resId) {
		showToast(getResources().getString(resId), Toast.LENGTH_LONG);
	}
	
	public void showToastLong(int resId, int arg) {
		showToast(getResources().getString(resId, arg), Toast.LENGTH_LONG);
	}
	
	public void showToast(int resId, String arg) {
		showToast(getResources().getString(resId, arg), Toast.LENGTH_SHORT);
	}
	
	public void showToast(int resId, long arg) {
		showToast(getResources().getString(resId, arg), Toast.LENGTH_SHORT);
	}
	
	public void showToast(int resId, int arg) {
		showToast(getResources().getString(resId, arg), Toast.LENGTH_SHORT);
	}

	public void showToast(int resId) {
		showToast(getResources().getString(resId), Toast.LENGTH_SHORT);
	}
	
	public void showToast(final CharSequence text, final int duration) {
		// Every toast is built on the UI thread with a custom background and text colour. The int
		// and long overloads pass their argument to getString as a format argument.
		entropy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(entropy, text, duration);
				View view = toast.getView();
				view.setBackgroundResource(R.drawable.toast);
				TextView v = (TextView) view.findViewById(android.R.id.message);
				v.setTextColor(getResources().getColor(R.color.toast_text));				
				toast.show();
			}
		});
		
	}
	
	public void setNoControlMover() {
		touchdist.setControlMover(null);
	}
	
	/**
	 * The journey mover is also an update handler on mainScene. Free mode unregisters it, and
	 * journey mode registers it, while touchdist is pointed at the chosen mover.
	 */
	public void setFreeControlMover() {
		freeControlMover.reset();
		mainScene.unregisterUpdateHandler(journeyControlMover);
		touchdist.setControlMover(freeControlMover);
	}
	
	public void setJourneyControlMover() {
		journeyControlMover.reset();
		mainScene.registerUpdateHandler(journeyControlMover);
		touchdist.setControlMover(journeyControlMover);
	}
	
	public void vibrate(long duration) {
		if (settings.isVibrate()) {
			vibrator.vibrate(duration);
		}
	}
	
	public void addRootNode(Node root) {
		// Root ids must be unique. A second registration under the same id throws.
		if (rootNodes.get(root.getId()) == null) {		
			rootNodes.put(root.getId(), root);
		}
		else {
			throw new RuntimeException("Root node already exists: " + root.getId());
		}
	}
	
	public SmoothCamera getCamera() {
		return camera;
	}
	
	public CollisionDetector getColdet() {
		return coldet;
	}
	
	public Scene getMainScene() {
		return mainScene;
	}
	
	public float getFreeCameraWidth() {
		return freeCameraWidth;
	}
	
	public float getFreeCameraHeight() {
		return freeCameraHeight;
	}
	
	public EntropyState getState() {
		return state;
	}
	
	public EntropyMetrics getMetrics() {
		return metrics;
	}
	
	public GameObject getGoodShip() {
		return goodShip;
	}
	
	public IEntity getLayer(int layer) {
		// Relies on doMainScene having attached NUM_LAYERS children to mainScene.
		return mainScene.getChildByIndex(layer);
	}
	
	public Node getRootNode(String id) {
		return rootNodes.get(id);
	}
	
	public Bitmap getBitmap(String src) {
		return ((AssetFactory)dynload.getFactory(AssetFactory.class, src)).getBitmap();
	}
	
	public WaveController getWaveController() {
		return waveController;
	}
	
	public PerformanceSettings getPerfset() {
		return perfset;
	}
	
	public BgScroller getScroller() {
		return scroller;
	}	
		
	public TextureController getTextcon() {
		return textcon;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public void setCurrentScene(EntropyScene scene) {
		currentScene = scene;
	}
	
	public void addDoubleTapListener(IDoubleTapListener listener) {
		doubleTapListeners.add(listener);
	}
	
	public void setCurrentHireWingmanNode(CommNode node) {
		currentHireWingmanNode = node;
	}
	
	public ImageArrayAdapter getHireWingmanArrayAdapter() {
		return hireWingmanArrayAdapter;
	}
	
	public ImageArrayAdapter getPurchasedWeaponsArrayAdapter() {
		return purchasedWeaponsArrayAdapter;
	}
	
	public GameObject getTargetForBad() {
		return getGoodShip();
	}
	
	public GameObject getTargetForGood() {
		// Good units target the current bad ship of the current stage, so this needs a loaded
		// stage.
		return state.getCurrentStage().pools.getCurrentBadShip();
	}
		
	public CommNode getCurrentHireWingmanNode() {
		return currentHireWingmanNode;
	}
	
	public Settings getSettings() {
		return settings;
	}
	
	public String getMissionText() {
		return missionText;
	}
	
	public int getJourneySpeed() {
		return journeySpeed;
	}
	
	public void cleanUp() {
		
	}	
	
	public ShotFactory getGoodShotFactory(int index) {
		return factories.goodShots.get(index);
	}
}
