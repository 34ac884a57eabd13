package ilog.views;

/**
 * Stand-in for the diagram library's rectangle: position and size in manager coordinates.
 */
public class IlvRect {

	public float x;
	public float y;
	public float width;
	public float height;

	public IlvRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
