package ilog.views;

/**
 * Stand-in for the diagram library's transformer: the identity, the only one the code uses.
 */
public class IlvTransformer {

	public IlvTransformer() {
	}
}
