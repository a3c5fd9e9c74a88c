/* Plain stand-in for AndEngine's HighPerformanceSpriteVertexBufferObject (no GL): keeps its manager only. */
package org.andengine.entity.sprite.vbo;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class HighPerformanceSpriteVertexBufferObject implements ISpriteVertexBufferObject {
	private final VertexBufferObjectManager mVertexBufferObjectManager;

	/**
	 * Capacity, draw type, auto-dispose and attributes are ignored, while the engine allocates a
	 * buffer from them.
	 */
	public HighPerformanceSpriteVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}
}
