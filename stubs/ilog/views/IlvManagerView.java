package ilog.views;

/**
 * Stand-in for the diagram library's manager view: shows the whole manager unscaled.
 */
public class IlvManagerView {

	private final IlvManager ivManager;

	public IlvManagerView(IlvManager manager) {
		ivManager = manager;
	}

	public IlvManager getManager() {
		return ivManager;
	}

	public IlvRect computeBBox() {
		return computeBBox(null);
	}

	/**
	 * The box around every placed node, with a margin; the transformer is the identity.
	 */
	public IlvRect computeBBox(IlvTransformer transformer) {
		return ivManager.computeBBox();
	}
}
