/* Plain stand-in for AndEngine's ISpriteVertexBufferObject: the vertex buffer a sprite would draw with. */
package org.andengine.entity.sprite.vbo;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface ISpriteVertexBufferObject {
	public VertexBufferObjectManager getVertexBufferObjectManager();
}
