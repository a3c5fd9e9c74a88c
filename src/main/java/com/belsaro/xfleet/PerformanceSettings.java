/*
 * Derives screen-dependent sizes and performance defaults from display metrics and orientation.
 * Camera width is the screen width capped at 900 pixels in portrait and 1100 otherwise, and camera
 * height keeps the screen's aspect. uiRatio maps the 480-wide UI layout onto that camera width.
 * fitScreen and uiPlace use uiRatio to scale and position sprites laid out in UI units, and the
 * constructor ends by calling setDefaults.
 */
package com.belsaro.xfleet;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.belsaro.xfleet.gameobject.GameObject;

import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.TextureOptions;

public class PerformanceSettings 
{	
	private final Entropy entropy;
	private final ScreenOrientation orientation;
	
	private TextureOptions textureOptions;
	private final float widthPixels;
	private final float heightPixels;
	private final float aspectRatio;
	private final int maxWidthPixels;
	
	private final float uiRatio;
	
	private float textureSizeMultiplier;
	private int maxTextureWidth;
	private int maxTextureHeight;
	
	private int fps;
	
	private boolean doParallaxBackground;
	private boolean doZoom;
	
	public static final float UI_HEIGHT = 960f;
	public static final float UI_WIDTH = 480f;
	private static final float UI_ASPECT_RATIO = UI_HEIGHT/UI_WIDTH;
	
	public PerformanceSettings(Entropy entropy, ScreenOrientation orientation, DisplayMetrics displayMetrics) {
		this.entropy = entropy;
		this.orientation = orientation;
		
		this.widthPixels = displayMetrics.widthPixels;
		this.heightPixels = displayMetrics.heightPixels;
		// Height over width; a 1080x1920 screen gives about 1.78.
		this.aspectRatio = this.heightPixels / this.widthPixels;
		
		if(orientation == ScreenOrientation.PORTRAIT_FIXED ||
				orientation == ScreenOrientation.PORTRAIT_SENSOR)
		{
			this.maxWidthPixels = 900;
			
		}
		else
		{
			this.maxWidthPixels = 1100;
		}
		// This must come after maxWidthPixels is set, because getCameraWidth reads it. For
		// example, a 1080-wide portrait screen gives min(900, 1080) / 480 = 1.875, and a 720-wide
		// screen gives 1.5.
		this.uiRatio = getCameraWidth() / UI_WIDTH;
		
		setDefaults();
	}
	
	public void setDefaults(){
		this.textureOptions = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
		this.fps = 60;
		this.doParallaxBackground = true;
		this.textureSizeMultiplier = 1f;
		
		this.maxTextureWidth = 1024;
		this.maxTextureHeight = 1024;
		
		// Masking keeps only the screen size class bits of screenLayout.
		int screenSize = entropy.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			this.doZoom = true;
			
		}
		else
		{
			this.doZoom = true;
		}
	}
	
	/**
	 * Scales the shape's current size by uiRatio, so calling it twice scales twice.
	 */
	public void fitScreen(RectangularShape shape){
		shape.setWidth(shape.getWidth()*uiRatio);
		shape.setHeight(shape.getHeight()*uiRatio);
	}
	
	/**
	 * Uses the raw screen pixels, not the capped camera width.
	 */
	public void stretchToScreen(RectangularShape shape){
		shape.setWidth(this.widthPixels);
		shape.setHeight(this.heightPixels);
	}
	
	public void uiPlace(GameObject gameobject, int x, int y){
		uiPlace(gameobject, x, y, true);
	}
	public void uiPlace(GameObject gameobject, int x, int y, boolean fit){

		if(fit){
			this.fitScreen(gameobject.spriteComponent.getSprite());
		}
		
		// The position is scaled whether or not fit is true; for example, x 240 at ratio 1.5
		// becomes 360.
		gameobject.spriteComponent.getSprite().setPosition(x*uiRatio, y*uiRatio);
	}
	
	
	public TextureOptions getTextureOptions() {
		return textureOptions;
	}
	
	public float getCameraWidth(){
		return Math.min(maxWidthPixels, this.widthPixels);
	}
	
	/**
	 * A 1080x1920 screen gives 900 / (1080 / 1920) = 1600.
	 */
	public float getCameraHeight(){
		return getCameraWidth() / (widthPixels / heightPixels);
	}
	

	
	public int getFps() {
		return fps;
	}

	public boolean doParallaxBackground() {
		return doParallaxBackground;
	}
	
	public boolean doZoom(){
		return doZoom;
	}

	public float getTextureSizeMultiplier() {
		return textureSizeMultiplier;
	}

	public int getMaxTextureWidth() {
		return maxTextureWidth;
	}

	public int getMaxTextureHeight() {
		return maxTextureHeight;
	}


	public float getUiRatio() {
		return uiRatio;
	}
}
