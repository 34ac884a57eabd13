package ilog.jlm;

/**
 * Names shared by the license classes.
 */
public interface JlmParameters {

	/** The license file looked for on the class path when no other is given. */
	String JLM_FILE = "jlm.lic";
}
