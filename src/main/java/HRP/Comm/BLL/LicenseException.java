/*
 * Business-layer exception for licence failures; each constructor passes its arguments straight to
 * BaseBllException.
 */
package HRP.Comm.BLL;

@SuppressWarnings("serial")
public class LicenseException extends BaseBllException {

	public LicenseException(String message, RuntimeException e) {
		super(message, e);

	}

	public LicenseException(String message) {

		super(message);
	}
	
	public LicenseException(Throwable e){
		super(e);
	}
}
