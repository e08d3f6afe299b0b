/*
 * Returns a new SystemParams instance, typed as ISystemParams, on each call.
 */
package HRP.Comm.Config;

public class SystemParamsFactory {
	public static ISystemParams getSystemParams() {
		return new SystemParams();
	}
}
