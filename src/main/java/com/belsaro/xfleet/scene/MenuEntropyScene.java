/*
 * Main menu driven by a slide-to-unlock gesture. Dragging the slider knob to the end of its track
 * sends the top panel, knob and text up together, which reveals and enables the continue, new and
 * settings buttons. Scene touches are forwarded to the knob's DragComponent: its progress callback
 * fades the hint text and its completion starts the slide. onManagedUpdate checks the moving panel
 * each frame and snaps it to rest at either end. Four flags record whether the panel is moving up,
 * moving down, fully up or fully down, and button presses map to scene states or start the main
 * game.
 */
package com.belsaro.xfleet.scene;

import android.opengl.GLES20;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.ObjectFactory;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.factory.AssetFactory;
import com.belsaro.xfleet.gameobject.DragComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.IButtonListener;
import com.belsaro.xfleet.gameobject.IDragListener;
import com.belsaro.xfleet.gameobject.IToggleListener;
import com.belsaro.xfleet.gameobject.ITouchListener;
import com.belsaro.xfleet.gameobject.MovableComponent;
import com.belsaro.xfleet.gameobject.touchcomponent.TouchComponent;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class MenuEntropyScene extends EntropyScene implements IDragListener, IOnSceneTouchListener,
		IButtonListener, IToggleListener, ITouchListener {

	public static final int BOTTOM_PANEL_HEIGHT = 47;

	/**
	 * Indices into hud's children, matching the order in which doSetup attaches the three layer
	 * entities.
	 */
	private static final int LAYER_BUTTONS = 0;
	private static final int LAYER_TOP = 1;
	private static final int LAYER_SLIDER = 2;

	public static final int STATE_DIFFICULTY = 0;
	public static final int STATE_RESUME = 1;
	public static final int STATE_SETTINGS = 2;
	public static final int STATE_SLIDE = 3;
	public static final int STATE_PROGRESS_WARNING = 4;

	/**
	 * Y coordinate where the slid-up top panel's bottom edge rests; the pause, warning and
	 * settings scenes place their panel at this same height.
	 */
	public static final int TOP_PANEL_SLIDE_STOP = 100;

	private static final int SLIDE_SPEED = 1000;

	private GameObject bottomPanel;

	private GameObject continueButton;

	private GameObject newButton;

	private GameObject settingsButton;

	private boolean fingerDown;

	private GameObject topPanel;

	/**
	 * slideUp and slideDown are true only while a slide is moving, and finishedSlidingUp and
	 * finishedSlidingDown mark the two rest positions; all four are false mid-slide, and the panel
	 * starts fully down.
	 */
	private boolean slideUp = false;
	private boolean slideDown = false;
	private boolean finishedSlidingUp = false;
	private boolean finishedSlidingDown = true;
	private GameObject sliderKnob;
	private GameObject sliderText;
	/**
	 * Buttons are built in doSetup but are attached only on the first slide up.
	 */
	private boolean buttonsAdded = false;

	public MenuEntropyScene(String key, Entropy entropy, Engine engine, PerformanceSettings perfset,
			EntropyScene screen) {
		super(key, entropy, engine, perfset, screen);

		setOnSceneTouchListener(this);
	}

	@Override
	public void activate(EntropyScene prior) {
		super.activate(prior);
		entropy.hideMetaDialog();
	}

	/**
	 * Back is ignored while a slide is moving, because neither rest flag is set then; from the up
	 * position it slides the panel back down, and from the down position it calls entropy.finish.
	 */
	public void goBack() {
		if (finishedSlidingUp) {
			slideDown();
		} else if (finishedSlidingDown) {
			entropy.finish();
		}
	}

	public void pushed(String key) {
		switch (key) {
		// Starting a new game while a save exists is routed through the warning state first.
		case "new_button":
			if (entropy.getState().gotSavedGame()) {
				setState(STATE_PROGRESS_WARNING);
			} else {
				setState(STATE_DIFFICULTY);
			}
			break;
		case "continue_button":
			entropy.getState().continueGame();
			setState(STATE_RESUME);
			entropy.startMainScene();
			break;
		case "settings_button":
			setState(STATE_SETTINGS);
			break;
		}
	}

	@Override
	public void doSetup() {
		// Attach order sets draw order: the slider layer, attached last, draws over the top panel,
		// which draws over the buttons; the LAYER_* constants index these children.
		hud.attachChild(new Entity());// BUTTONS LAYER
		hud.attachChild(new Entity());// TOP
		hud.attachChild(new Entity());// SLIDER

		// Background
		AssetFactory factory = new AssetFactory(entropy, perfset);
		Sprite sprite = factory.loadFromAsset("asset_texture/ui/bg_main.xml").getSprite(textcon);
		// Stretched here, whereas the other menu scenes fit the same background.
		perfset.stretchToScreen(sprite);
		setBackground(new SpriteBackground(sprite));
		setupButtons();
		// Top menu panel
		topPanel = ObjectFactory.getObject(entropy, perfset, textcon, "top_panel", "ui/top_panel",
				hud.getChildByIndex(LAYER_TOP), 0, 0, true);
		// The knob and text get identical movable components, so all three move in step when
		// slideUp or slideDown starts them.
		topPanel.addComponent(new MovableComponent(topPanel, SLIDE_SPEED, SLIDE_SPEED, -1, SLIDE_SPEED, SLIDE_SPEED));
		topPanel.addToScene();

		// Slide Panel
		setupSlider();
	}

	/**
	 * Continue exists only if a saved game is present at setup, so continueButton may stay null;
	 * every button starts disabled and unattached, so none can be pressed until the panel has slid
	 * up.
	 */
	private void setupButtons() {
		// Main buttons
		if (entropy.getState().gotSavedGame()) {
			continueButton = ObjectFactory.getButton(entropy, perfset, textcon, "continue_button", "ui/continue_button",
					hud.getChildByIndex(LAYER_BUTTONS), 15, 100, true, hud, this);
		}

		newButton = ObjectFactory.getButton(entropy, perfset, textcon, "new_button", "ui/new_button",
				hud.getChildByIndex(LAYER_BUTTONS), 15, 300, true, hud, this);
		settingsButton = ObjectFactory.getButton(entropy, perfset, textcon, "settings_button", "ui/settings_button",
				hud.getChildByIndex(LAYER_BUTTONS), 15, 500, true, hud, this);
		setButtonsEnabled(false);
	}

	private void setupSlider() {
		sliderText = ObjectFactory.getObject(entropy, perfset, textcon, "slider_text", "ui/slider_text",
				hud.getChildByIndex(LAYER_SLIDER), 170, 585, true);
		// Additive blending (source alpha, one) makes the text add light to whatever lies behind
		// it; dragged later drives its alpha.
		sliderText.spriteComponent.getSprite().setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sliderText.addComponent(new MovableComponent(sliderText, SLIDE_SPEED, SLIDE_SPEED, -1, SLIDE_SPEED, SLIDE_SPEED));
		sliderText.addToScene();
		sliderKnob = ObjectFactory.getObject(entropy, perfset, textcon, "slider_knob", "ui/slider_knob",
				hud.getChildByIndex(LAYER_SLIDER), 23, 520, true);
		sliderKnob.addComponent(new MovableComponent(sliderKnob, SLIDE_SPEED, SLIDE_SPEED, -1, SLIDE_SPEED, SLIDE_SPEED));
		TouchComponent touch = new TouchComponent(sliderKnob, hud);
		touch.setListener(this);
		sliderKnob.addComponent(touch);
		// The drag track runs from x 23, the knob's start, to x 318, both scaled by getUiRatio;
		// with a ratio of 1.5 it runs from 34.5 to 477.
		DragComponent drag = new DragComponent(sliderKnob, 23 * perfset.getUiRatio(), 318 * perfset.getUiRatio());
		drag.setListener(this);
		sliderKnob.addComponent(drag);
		sliderKnob.addToScene();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionUp()) {
			fingerUp();
		} else {
			sliderKnob.dragComponent.move(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		}
		return false;
	}

	@Override
	public void onTouch(TouchEvent event) {
		if (event.isActionUp()) {
			fingerUp();
		} else {
			event.isActionDown();
		}
	}

	@Override
	public void dragged(float percentComplete) {
		sliderText.entityComponent.getEntity().setAlpha(1f - percentComplete);
	}

	@Override
	public void dragComplete() {
		slideUp();
	}

	private void fingerDown() {
		fingerDown = true;
		sliderKnob.dragComponent.down();
	}

	private void fingerUp() {
		fingerDown = false;
		sliderKnob.dragComponent.stopDragging();
	}

	/**
	 * The buttons are attached before the movement starts, but they stay disabled until
	 * finishedSlidingUp runs.
	 */
	private void slideUp() {
		addButtons();
		slideUp = true;
		slideDown = false;
		finishedSlidingDown = false;
		entropy.playSfx("slide_up.ogg");
		topPanel.movableComponent.moveVertical(1f);
		sliderKnob.movableComponent.moveVertical(1f);
		sliderText.movableComponent.moveVertical(1f);
	}

	private void slideDown() {
		slideUp = false;
		slideDown = true;
		finishedSlidingUp = false;
		entropy.playSfx("slide_down.ogg");
		topPanel.movableComponent.moveVertical(-1f);
		sliderKnob.movableComponent.moveVertical(-1f);
		sliderText.movableComponent.moveVertical(-1f);
	}

	/**
	 * Only the panel's position is tested for arrival, and the knob and text are stopped along
	 * with it. A frame can overshoot the target, so the panel is snapped back to its exact rest
	 * position.
	 */
	@Override
	protected void onManagedUpdate(float dt) {
		super.onManagedUpdate(dt);
		if (slideUp) {
			if (ObjectUtils.maxY(topPanel) <= TOP_PANEL_SLIDE_STOP) {
				topPanel.movableComponent.allStop();
				sliderKnob.movableComponent.allStop();
				sliderText.movableComponent.allStop();
				// This puts the bottom edge at TOP_PANEL_SLIDE_STOP; for a panel 700 high, y
				// becomes -600.
				topPanel.entityComponent.getEntity().setPosition(ObjectUtils.minX(topPanel),
						-ObjectUtils.height(topPanel) + TOP_PANEL_SLIDE_STOP);
				sliderKnob.dragComponent.resetPosition();
				finishedSlidingUp();
			}
		} else if (slideDown) {
			// When the top edge is back at 0 the panel is fully down. The drag is reset so the
			// knob can be dragged again, and the buttons are disabled but stay attached.
			if (ObjectUtils.minY(topPanel) >= 0) {
				topPanel.movableComponent.allStop();
				sliderKnob.movableComponent.allStop();
				sliderText.movableComponent.allStop();
				sliderKnob.dragComponent.reset();
				topPanel.entityComponent.getEntity().setPosition(ObjectUtils.minX(topPanel), 0);
				slideDown = false;
				finishedSlidingDown = true;
				finishedSlidingUp = false;
				setButtonsEnabled(false);
			}
		}
	}

	private void addButtons() {
		// The guard attaches each button only once across repeated slides; continueButton is added
		// under the same saved-game test that created it.
		if (!buttonsAdded) {
			if (entropy.getState().gotSavedGame()) {
				continueButton.addToScene();
			}
			newButton.addToScene();
			settingsButton.addToScene();
		}
		buttonsAdded = true;
	}

	private void finishedSlidingUp() {
		setButtonsEnabled(true);
		slideUp = false;
		finishedSlidingUp = true;
		finishedSlidingDown = false;
	}

	private void setButtonsEnabled(boolean enabled) {
		// Null when no saved game existed during setup.
		if (continueButton != null) {
			continueButton.buttonComponent.setEnabled(enabled);
		}
		newButton.buttonComponent.setEnabled(enabled);
		settingsButton.buttonComponent.setEnabled(enabled);
	}

	@Override
	public void toggled(String key, boolean on) {
	}

	@Override
	public void unload() {
		super.unload();

	}

}
