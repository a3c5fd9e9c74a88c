/*
 * Timed splash image. A chain of alpha modifiers fades the sprite in and out over a black
 * background, and the last modifier's finish reports STATE_DONE so the owner can move on.
 */
package com.belsaro.xfleet.scene;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.ObjectFactory;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.background.Background;
import org.andengine.util.modifier.IModifier;

public class SplashEntropyScene extends EntropyScene {

	public SplashEntropyScene(String key, Entropy entropy, Engine engine,
			PerformanceSettings perfset, EntropyScene screen) {
		super(key, entropy, engine, perfset, screen);
	}

	private GameObject splash;

	/**
	 * Back does nothing, so the splash cannot be skipped.
	 */
	@Override
	public void goBack() {
	}

	@Override
	public void doSetup() {
		splash = ObjectFactory.getObject(entropy, perfset, textcon, "splash", "ui/uk_splash", hud, 0, 0);
		// Fading is enabled and alpha is set to 0 before the sprite is added, so it does not
		// appear at full opacity before the first modifier step.
		ObjectUtils.enableFade(splash);
		splash.spriteComponent.getSprite().setAlpha(0f);
		// Scaled to fit the screen, as the other menu scenes do with their backgrounds.
		perfset.fitScreen(splash.spriteComponent.getSprite());

		// Holds transparent for 0.3 s, fades in over 0.5 s, holds fully visible for 1.5 s, then
		// fades out over 0.4 s, 2.7 s in all. setState(STATE_DONE) is called only when the fade out
		// finishes.
		splash.spriteComponent.getSprite().registerEntityModifier(
				new SequenceEntityModifier(new AlphaModifier(0.3f, 0f, 0f), new AlphaModifier(0.5f, 0f, 1f),
						new AlphaModifier(1.5f, 1f, 1f), new AlphaModifier(0.4f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								setState(STATE_DONE);
							}
						})));
		splash.addToScene();
		// Black shows around the image and behind it while it is transparent.
		setBackground(new Background(0, 0, 0));
	}
}
