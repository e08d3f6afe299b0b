/*
 * Cleans up after a user's HTTP session ends. When the destroyed session holds an HrpUser under
 * "USER", it clears the user's IS_LOGIN flag in SYS_USER_EXT, writes a logout record through
 * UserLoginOutRecordHandler, resets that user's SYS_DB_LOG rows from SQL_STATE 1 to 0, and removes
 * the login name from the context-wide "ACTIVEUSERS" map. Each database step opens its own JDBC
 * connection from HRP_HOME/config/c3p0-config.properties and logs its own exceptions without
 * rethrowing, so one failing step does not stop the rest. The attribute callbacks only log changes
 * to the "USER" attribute.
 */
package HRP.Comm;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Handler.UserLoginOutRecordHandler;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.MD5Pass;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

@WebListener("描述信息")
public class UserLoginListener implements HttpSessionListener,HttpSessionAttributeListener{
	public void sessionCreated(HttpSessionEvent event)
	{
	}

	public void sessionDestroyed(HttpSessionEvent event){
		HttpSession session=null;
		
		session=event.getSession();
		
		ServletContext context = session.getServletContext();
		
		
		HashMap map;
		// Locks on the ServletContext so that get-or-create of the shared map does not race with
		// other threads locking the same object. An empty map is created when absent, so the later
		// removal never sees null.
		synchronized(context){
			map=(HashMap)context.getAttribute("ACTIVEUSERS");
			if(map==null){
				map=new HashMap();
				context.setAttribute("ACTIVEUSERS",map);
			}
		}
		HrpUser user=null;
		user=(HrpUser)session.getAttribute("USER");

		// Sessions that never held a user skip all database work, although the map may still have
		// been created above.
		if (user==null)
			return ;

		// The steps run in this order: online flag, logout record, database log, and then map
		// removal. Each helper catches its own failures.
		UpdateUserOnlineState(context,user);

		SaveUserOutRecord(user);

		SetSysDbLog(context, user);

		// containsKey and remove happen under the same lock, keyed by login name.
		synchronized(context){
			if(map.containsKey(user.getLoginName()))
				map.remove(user.getLoginName());
		}

		
		HLogger.warn("用户："+user.getLoginName()+"注销!");
	}

	private void UpdateUserOnlineState(ServletContext context, HrpUser user)
	{
		HLogger.info("UserLoginListener function UpdateUserOnlineState start!");
				
	 	 Connection conn=null;
		 try
	 	 {
	 		 // String.valueOf turns a missing HRP_HOME into the text "null", so the file path
	 		 // becomes "null/config/..." and opening it throws into the catch below.
	 		 String hrp_home = String.valueOf(context.getAttribute("HRP_HOME"));
	 		 Properties p_app = new  Properties();
	 		 try (InputStream fisAppDB = new FileInputStream(hrp_home+"/config/c3p0-config.properties")) {
	 			 p_app.load(fisAppDB);
	 		 }
	 		 String db_uid = p_app.getProperty("user");
	 		 String db_pwd = null;
	 		 // The stored password is passed through MD5Pass.DecryptString before it is used to
	 		 // connect.
	 		 db_pwd = MD5Pass.DecryptString(p_app.getProperty("password"));
	 		 String jdbcUrl=p_app.getProperty("jdbcUrl");
	 	
            // Loads the driver class named in the properties so that DriverManager can resolve
            // jdbcUrl.
            Class.forName(p_app.getProperty("driverClass"));
            conn = DriverManager.getConnection(jdbcUrl, db_uid, db_pwd);
            
            String sql=" UPDATE SYS_USER_EXT  SET IS_LOGIN = '0'  where  USER_ID =  ?  ";
           
            PreparedStatement  ps = null;
			ps= conn.prepareStatement(sql);
			ps.setString(1, user.getLoginName());
	        // Auto-commit is off only around this one update. If executeUpdate throws, commit is
	        // skipped and the finally block still closes the connection.
	        conn.setAutoCommit(false);
	        ps.executeUpdate();
	        conn.commit();
	        conn.setAutoCommit(true);
	        ps.close();
		 }
		 catch(Exception ex)
		 {
			// Logged at info level and not rethrown, so session destruction continues.
			HLogger.info("UserLoginListener function UpdateUserOnlineState 在对超时用户执行下线操作时异常：");
			HLogger.info(ex.getMessage());
		 }
		 finally
		 {
			    // The connection is always closed here, whether or not the update succeeded. Close
			    // errors are only logged.
			    if (conn!=null)
		        {
			        try
			        {
			            conn.close();
			        }
			        catch (Exception e)
			        {
			        	HLogger.error(e);
			        }
		        }
		 }
		
		HLogger.info("UserLoginListener function UpdateUserOnlineState end!");

	}


	private void SetSysDbLog(ServletContext context, HrpUser user)
	{
		HLogger.info("UserLoginListener function SetSysDbLog start!");

	 	 Connection conn=null;
		 try
	 	 {
	 		 String hrp_home = String.valueOf(context.getAttribute("HRP_HOME"));
	 		 Properties p_app = new  Properties();
	 		 try (InputStream fisAppDB = new FileInputStream(hrp_home+"/config/c3p0-config.properties")) {
	 			 p_app.load(fisAppDB);
	 		 }
	 		 String db_uid = p_app.getProperty("user");
	 		 String db_pwd = null;
	 		 db_pwd = MD5Pass.DecryptString(p_app.getProperty("password"));
	 		 String jdbcUrl=p_app.getProperty("jdbcUrl");

			Class.forName(p_app.getProperty("driverClass"));
			conn = DriverManager.getConnection(jdbcUrl, db_uid, db_pwd);

			// Only this user's rows with SQL_STATE 1 change; rows in any other state are left
			// alone.
			String sql=" UPDATE SYS_DB_LOG  SET SQL_STATE = 0  where  USER_ID =  ? AND SQL_STATE=1 ";

			PreparedStatement  ps = null;
			ps= conn.prepareStatement(sql);
			ps.setString(1, user.getLoginName());
	        conn.setAutoCommit(false);
	        ps.executeUpdate();
	        conn.commit();
	        conn.setAutoCommit(true);
	        ps.close();
		 }
		 catch(Exception ex)
		 {
			HLogger.info("UserLoginListener function UpdateUserOnlineState 在对超时用户执行下线操作时异常：");
			HLogger.info(ex.getMessage());
		 }
		 finally
		 {
			    if (conn!=null)
		        {
			        try
			        {
			            conn.close();
			        }
			        catch (Exception e)
			        {
			        	HLogger.error(e);
			        }
		        }
		 }

		HLogger.info("UserLoginListener function SetSysDbLog end!");

	}

	private void SaveUserOutRecord(HrpUser user)
	{
		HLogger.info("UserLoginListener function UpdateUserOnlineState start!");

	 	// A new handler is created per call. BaseBllException is logged rather than rethrown, so
	 	// the later steps still run.
	 	UserLoginOutRecordHandler _UserLoginOutRecordHandler = new UserLoginOutRecordHandler();
	 	try {
			_UserLoginOutRecordHandler.LoginOutRecord(user.getLoginName());
		} catch (BaseBllException e) {
			HLogger.error(e);
		}

		HLogger.info("UserLoginListener function UpdateUserOnlineState end!");

	}


    @Override
    public void attributeAdded(HttpSessionBindingEvent event)
    {
        // Other attributes are ignored. The cast expects an HrpUser under "USER" and would throw
        // ClassCastException for any other type, while the null check skips a null value.
        if (event.getName().equals("USER"))
        {
            HrpUser hrpUser = (HrpUser)event.getValue();
            if (hrpUser!=null)
                HLogger.warn("session用户添加："+hrpUser.getLoginName());
        }
    }

    @Override
    public void attributeRemoved(HttpSessionBindingEvent event)
    {
        if (event.getName().equals("USER"))
        {
            // On removal, getValue returns the value that was removed from the session.
            HrpUser hrpUser = (HrpUser)event.getValue();
            if (hrpUser!=null)
                HLogger.warn("session用户移除："+hrpUser.getLoginName());
        }
    }

    @Override
    public void attributeReplaced(HttpSessionBindingEvent event)
    {
        if (event.getName().equals("USER"))
        {
            // On replacement, getValue returns the old value, so the log names the user being
            // replaced, not the new one.
            HrpUser hrpUser = (HrpUser)event.getValue();
            if (hrpUser!=null)
                HLogger.warn("session用户替换："+hrpUser.getLoginName());
        }
    }
}
