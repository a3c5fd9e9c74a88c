/* Plain stand-in for AndEngine's VertexBufferObjectManager: nothing to manage without GL; passed to entities as the engine does. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
	public VertexBufferObjectManager() {
	}
}
