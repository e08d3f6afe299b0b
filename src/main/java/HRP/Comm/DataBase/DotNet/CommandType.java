/*
 * Two command kinds: plain SQL text, or a stored procedure call.
 */
package HRP.Comm.DataBase.DotNet;

public enum CommandType {
		Text,
		StoredProcedure
	}
