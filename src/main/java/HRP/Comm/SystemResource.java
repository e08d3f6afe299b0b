/*
 * Provides static string constants (lookup keys and default image and text values) and
 * process-wide mutable state (application path, context path, a version stamp and a fallback
 * subsystem code). Its static methods are thin wrappers around a new LoginHandler per call,
 * passing extra inputs to the handler as request attributes. GetSysInfo stores its result in the
 * session under "curSub_System", and GetSysPageElement later reads that value back, so the
 * page-element lookup depends on GetSysInfo having run earlier in the same session.
 */
package HRP.Comm;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.DotNet.HttpContext;
import HRP.RightsSystem.Handler.LoginHandler;

import java.text.SimpleDateFormat;
import java.util.Date;


public class SystemResource {
    /**
     * Constants whose value repeats their own name act as keys, while the DEFAULT_ ones hold
     * relative paths under Resources/Images or fixed display text.
     */
    public static final String LOGIN_BACKGROUND_IMAGE = "LOGIN_BACKGROUND_IMAGE";

    public static final String MAIN_BACKGROUND_IMAGE = "MAIN_BACKGROUND_IMAGE";
    public static final String DEFAULT_LOGIN_BACKGROUND_IMAGE =
            "Resources/Images/Default/DefaultBackground.jpg";

    public static final String DEFAULT_SYSTEMLIST_BACKGROUND_IMAGE = "Resources/Images/Default/sys-bg.jpg";

    public static final String DEFAULT_LAYOUT_TOP_BACKGROUND_IMAGE  = "Resources/Images/Default/main-top.jpg";
    public static final String DEFAULT_SUB_MAIN_BACKGROUND_IMAGE = "Resources/Images/Default/main-bg.jpg";
    public static final String DEFAULT_LOGO = "Resources/Images/main/his_logo.png";

    public static final String DEFAULT_CONTENT = "欢迎使用示例HRP，技术支持电话：400-000-0000 ";
    public static final String DEFAULT_COPYRIGHT = "Copyright2014 示例股份";

    public static final String DEFAULT_UPLOAD_IMAGE_PATH =
            "Resources/Images/Upload/";

    public static final String DEFAULT_IMAGE_PATH
            = "Resources/Images/Default/";

    public static final String SYS_MAIN_COMMENTS = "SYS_MAIN_COMMENTS";

    public static final String SYS_COPYRIGHT_COMMENTS =
            "SYS_COPYRIGHT_COMMENTS";

    public static final String SYS_MAIN_LOGO_PATH = "SYS_MAIN_LOGO_PATH";
    public static final String SYS_LAYOUT_STYLE="SYS_LAYOUT_STYLE";
    public static final String DEFAULT_STYLE_CONFIG="DEFAULT";
    
    
    
    public static final String SYS_MAIN_UNIT = "";
    
    public static final String SYS_MAIN_UNIT_1 = "";
    
    public static final String SYS_MAIN_UNIT_2 = "";
    
    public static final String SYS_MAIN_UNIT_3 = "";
    
    public static final String SYS_MAIN_UNIT_4 = "";
    
    
    public static final String LAYOUT_TOP_BACKGROUND_IMAGE = "LAYOUT_TOP_BACKGROUND_IMAGE";
    
    public static final String SUB_MAIN_BACKGROUND_IMAGE = "SUB_MAIN_BACKGROUND_IMAGE";
    
    /**
     * Shared by every caller in the JVM; it stays empty until setAppPath is called.
     */
    private static String AppPath = "";
    public static String GetAppPath()
    {
        return AppPath;
    }

    public static void setAppPath(String appPath)
    {
        AppPath = appPath;
    }


    

    public static String GetSysTitle(HttpContext context) throws BaseBllException
    {
    	
    	  LoginHandler loginHandler = new LoginHandler();
        String sysTitle  = loginHandler.GetSysTitle(context);
        return sysTitle;
    }

    public static String GetSystemTitle(HttpContext context,String operation_id) throws BaseBllException
    {

      LoginHandler loginHandler = new LoginHandler();
             // The handler takes the subsystem id from the request attribute "SysId", so it must
             // be set before GetsystemTitle runs; it overwrites any SysId already on this request.
             context.getRequest().setAttribute("SysId", operation_id);
    	String sysTitle= loginHandler.GetsystemTitle(context);
     
        return sysTitle;
    }
    
   
    public static String GetSysInfo(HttpContext context) throws BaseBllException
    {
        LoginHandler loninHandler = new LoginHandler();
        String sysInfo = loninHandler.GetSysInfo(context);
        // Caches the result in the session so that GetSysPageElement can pick the current
        // subsystem without calling the handler again.
        context.getSession().setAttribute("curSub_System", sysInfo);
        return sysInfo;
    }
    
    
     /**
      * Public and mutable; used as the subsystem code only when the session holds no
      * "curSub_System" value.
      */
     public static String curSub_System = "SYS";
     
     public static String GetSysPageElement(HttpContext context,String page_element_no)throws BaseBllException
     {
    	 LoginHandler loginHandler=new LoginHandler();
    	 Object sessionSub_System = context.getSession().getAttribute("curSub_System");
    	 // The session key is "curSub_System" but the request key is "curSub_system" (lowercase
    	 // s). For example, with nothing in the session, the handler sees "SYS".
    	 context.getRequest().setAttribute("curSub_system", sessionSub_System == null ? curSub_System : sessionSub_System);
    	 context.getRequest().setAttribute("page_element_no", page_element_no);
    	 
    	 String sysPageElementString = loginHandler.getPageElementImage(context);
    	 return sysPageElementString;
     }
     
      public static String GetSysLayoutStyle(HttpContext context) throws BaseBllException
      {
    	  LoginHandler loginHandler = new LoginHandler();
    	  String sysLayoutString = loginHandler.GetSysLayoutStyle(context);
    	  return sysLayoutString;
      }

    /**
     * Differs from the one-argument overload only by putting para_code on the request first. The
     * other overload leaves whatever para_code the request already carries.
     */
    public static String GetSysLayoutStyle(HttpContext context,String para_code) throws BaseBllException
    {
        LoginHandler loginHandler = new LoginHandler();
        context.getRequest().setAttribute("para_code",para_code);
        String sysLayoutString = loginHandler.GetSysLayoutStyle(context);
        return sysLayoutString;
    }

      public static String GetDefaultLoginUri(HttpContext context)throws BaseBllException
      {
    	  LoginHandler loginHandler = new LoginHandler();
    	  String defaultLoginUrl = loginHandler.GetDefaultLoginUri(context);
    	  return defaultLoginUrl;
      }

    public static String GetSubSysTitle(HttpContext context,String subSysNo) throws BaseBllException
    {
        LoginHandler loginHandler = new LoginHandler();
        String sysTitle  = loginHandler.GetSubSysTitle(context,subSysNo);
        return sysTitle;
    }
    /**
     * Starts as "/" until setContextPath replaces it.
     */
    private static String contextPath = "/";
    public static String getContextPath(){
        return contextPath;
    }

    public static void setContextPath(String _contextPath){
        contextPath = _contextPath;
    }
    
    /**
     * Computed lazily: the first call to getCurrentVersion stores the current time as 14 digits in
     * yyyyMMddHHmmss form, and every later call returns the same value. Setting the public field
     * back to null makes the next call take a fresh stamp.
     */
    public static String currentVersion=null;
    
    public static String getCurrentVersion()
    {
    	if (currentVersion==null)
    	{
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    		currentVersion=dateFormat.format(new Date());
    	}
    	return currentVersion;
    }
}
