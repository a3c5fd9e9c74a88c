/*
 * Static builders that assemble GameObjects from components. getObject loads a sprite and its
 * animations from an XML texture asset, attaches entity and sprite components and places the
 * object. getButton and getToggle build on getObject, adding touch handling plus button or toggle
 * behaviour. getExplosion and getText build effect objects. Each overload without a stretch
 * argument passes false.
 */
package com.belsaro.xfleet;

import com.belsaro.xfleet.factory.AssetFactory;
import com.belsaro.xfleet.gameobject.ButtonComponent;
import com.belsaro.xfleet.gameobject.CullableComponent;
import com.belsaro.xfleet.gameobject.EntityComponent;
import com.belsaro.xfleet.gameobject.ExplosionComponent;
import com.belsaro.xfleet.gameobject.FadeInOutDieComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.IButtonListener;
import com.belsaro.xfleet.gameobject.IToggleListener;
import com.belsaro.xfleet.gameobject.MovableComponent;
import com.belsaro.xfleet.gameobject.SpriteComponent;
import com.belsaro.xfleet.gameobject.ToggleComponent;
import com.belsaro.xfleet.gameobject.touchcomponent.TouchComponent;
import com.belsaro.xfleet.texture.TextureController;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class ObjectFactory 
{
	/**
	 * Gets the object from the AssetFactory passed in, with a fixed duration of 50, and then adds
	 * the explosion behaviour.
	 */
	public static GameObject getExplosion(Entropy entropy, AssetFactory fact, TextureController texController)
	{
		int duration = 50;
		GameObject explosion = fact.getObject(entropy, texController, duration);
		explosion.addComponent(new ExplosionComponent(explosion));
		
		
		return explosion;
	}
	
	public static GameObject getButton (Entropy entropy, PerformanceSettings settings, TextureController texController, 
			String id, String fileName, IEntity layer, int x, int y, Scene scene, IButtonListener listener)
	{
		return getButton(entropy, settings, texController, id, fileName, layer, x, y, false, scene, listener);
	}
	/**
	 * The TouchComponent is bound to the given scene, and the ButtonComponent reports to the
	 * listener.
	 */
	public static GameObject getButton (Entropy entropy, PerformanceSettings settings, TextureController texController, 
			String id, String fileName, IEntity layer, int x, int y, boolean stretch, Scene scene, IButtonListener listener)
	{
		GameObject button = getObject(entropy, settings, texController, id, fileName, layer, x, y, stretch);
		button.addComponent(new ButtonComponent(button, listener));
		button.addComponent(new TouchComponent(button, scene));
        return button;
	}
	
	public static GameObject getToggle (Entropy entropy, PerformanceSettings settings, TextureController texController, 
			String id, String fileName, IEntity layer, int x, int y, Scene scene, IToggleListener listener, boolean isOn)
	{
		return getToggle(entropy, settings, texController, id, fileName, layer, x, y, false, scene, listener, isOn);
	}
	/**
	 * isOn sets the toggle's initial state; touches arrive through the TouchComponent bound to the
	 * scene.
	 */
	public static GameObject getToggle (Entropy entropy, PerformanceSettings settings, TextureController texController, 
			String id, String fileName, IEntity layer, int x, int y, boolean stretch, Scene scene, IToggleListener listener, boolean isOn)
	{
		GameObject toggle = getObject(entropy, settings, texController, id, fileName, layer, x, y, stretch);
		toggle.addComponent(new ToggleComponent(toggle, listener, isOn));
		toggle.addComponent(new TouchComponent(toggle, scene));
        return toggle;
	}
	
	public static GameObject getObject (Entropy entropy, PerformanceSettings settings, TextureController texController, 
			String id, String fileName, IEntity layer, int x, int y)
	{
		return getObject(entropy, settings, texController, id, fileName, layer, x, y, false);
	}
	
	/**
	 * Each call loads a fresh AssetFactory from "asset_texture/<fileName>.xml"; for example,
	 * fileName "play" reads "asset_texture/play.xml". The entity and sprite components both wrap
	 * the same Sprite, and the animations are added before asNew.
	 */
	public static GameObject getObject (Entropy entropy, PerformanceSettings settings, TextureController texController, 
			String id, String fileName, IEntity layer, int x, int y, boolean stretch)
	{
		AssetFactory texFact = new AssetFactory(entropy, settings).loadFromAsset("asset_texture/" + fileName + ".xml");
		
		Sprite sprite = texFact.getSprite(texController, false);

		GameObject obj = new GameObject(entropy, id);
        obj.addComponent(new EntityComponent(obj, sprite, layer));
        obj.addComponent(new SpriteComponent(obj, sprite));
        texFact.addAnimations(obj, AssetFactory.DEFAULT_ANIMATION_DURATION);
        obj.asNew();

        // With stretch, uiPlace scales the sprite by uiRatio and multiplies the position by it too
        // (x 100 at ratio 1.5 lands at 150). Without stretch, x and y are used as raw coordinates.
        if(stretch)
        	settings.uiPlace(obj, x, y);
        else
        	obj.entityComponent.getEntity().setPosition(x, y);

        return obj;
	}
	
	/**
	 * Builds centred text at 0,0 on the effects layer with an empty id; it moves, fades in and
	 * out, and can be culled.
	 */
	public static GameObject getText(Entropy entropy, String text, Font font){
		Text sprite = new Text(
				0, 0, font, text,
				new TextOptions(HorizontalAlign.CENTER),
				entropy.getVertexBufferObjectManager());
		
		GameObject obj = new GameObject(entropy, "");
        obj.addComponent(new EntityComponent(obj, sprite, entropy.getLayer(Entropy.LAYER_EFFECTS)));
        obj.addComponent(new SpriteComponent(obj, sprite));
        obj.addComponent(new MovableComponent(obj, 600, 600, -1, 600, 600));
        obj.addComponent(new FadeInOutDieComponent(obj, .2f, .6f, .8f));
        // This is called after the FadeInOutDieComponent has been added to the object.
        ObjectUtils.enableFade(obj);
        obj.addComponent(new CullableComponent(obj, true, 1f));
        
        return obj;
		
	}
}
