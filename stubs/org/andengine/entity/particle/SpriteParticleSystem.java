/* Plain stand-in for AndEngine's SpriteParticleSystem: a particle system whose particles are Sprites of one texture region. */
package org.andengine.entity.particle;

import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends ParticleSystem<Sprite> {
	private final ITextureRegion textureRegion;
	private final VertexBufferObjectManager vertexBufferObjectManager;

	public SpriteParticleSystem(final IParticleEmitter emitter, final float minRate, final float maxRate, final int maxParticles, final ITextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(emitter, minRate, maxRate, maxParticles);
		this.textureRegion = textureRegion;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
	}

	@Override
	protected Sprite onCreateParticleEntity(final float x, final float y) {
		return new Sprite(x, y, textureRegion, vertexBufferObjectManager);
	}
}
