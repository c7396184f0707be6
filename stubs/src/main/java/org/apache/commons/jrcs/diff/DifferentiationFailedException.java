// Stand-in for org.apache.commons.jrcs.diff, handing the diffing on to java-diff-utils.
package org.apache.commons.jrcs.diff;

public class DifferentiationFailedException extends Exception {
	private static final long serialVersionUID = 1L;
}
