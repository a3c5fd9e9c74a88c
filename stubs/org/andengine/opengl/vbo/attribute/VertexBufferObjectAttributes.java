/* Plain stand-in for AndEngine's VertexBufferObjectAttributes: a marker for the vertex layout a buffer would use. */
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
}
