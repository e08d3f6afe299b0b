/*
 * Starts the web application once, when the servlet container initialises this servlet. It records
 * the application root, reads the project home and its config files, and tests the database from
 * the c3p0 properties against the "hrp" connection in the report datasource XML. Only when both
 * checks pass does it create the data source, start the monitors, cache UI and system settings
 * plus Oracle error texts (non-MySQL only), and register the online-user and lock maps. Otherwise
 * it sets HrpIsConnected to false. State is passed through the servlet context, the Application
 * store and SystemResource, and destroy stops the queue consumers.
 */
package HRP.Comm;

import HRP.Comm.BLL.BLLContainer;
import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Config.Parser.ProjectConfigParse;
import HRP.Comm.Config.SystemParams;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.DataBase.Helper.DBUtil;
import HRP.Comm.DataBase.Helper.HrpDBManage;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DotNet.Application;
import HRP.Comm.Handler.CollectDataLock;
import HRP.Comm.Monitor.access.AccessRecordThread;
import HRP.Comm.Monitor.sql.SQLMonitorQueue;
import HRP.Comm.Monitor.sql.SQLMonitorThread;
import HRP.Comm.Util.CommonUtil;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.HrpHashMap;
import HRP.Comm.Util.LogConfig;
import HRP.Comm.Util.MD5Pass;
import HRP.Comm.Util.XMLUtil;
import HRP.RightsSystem.BLL.HrpDBInitSet.HrpDBInitSetBll;
import HRP.RightsSystem.BLL.SystemUISeting.SystemUISetingBll;

import com.rabbitmq.client.util.MQUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Servlet implementation class HrpSystemInit
 */
public class HrpSystemInit extends HttpServlet implements Servlet {
	private static final long serialVersionUID = 1L;
	/**
	 * File names are resolved under <hrpHome>/config.
	 */
	private String LOGCONFIGFILE = "log4j-hrp.properties";
	private String DATASOURCECONFIGFILE = "c3p0-config.properties";
	private String MQ_CONFIG_FILE = "rabbitmq-config.properties";
    /**
     * @see HttpServlet#HttpServlet()
     */
    public HrpSystemInit() {
    	super();
    }

	@Override
	public void init() throws ServletException {
		super.init();
		String appBase = getServletContext().getRealPath("/");
		// Forces a trailing separator so later concatenations join cleanly, e.g. "/opt/app"
		// becomes "/opt/app/" and InitSystemPath then yields "/opt/app/Resources/Images/Upload".
		appBase = appBase.endsWith(File.separator)?appBase.toString():new StringBuilder(appBase).append(File.separator).toString();
		SystemResource.setAppPath(appBase);
		//初始化应用
		initApplication();
		// Returns "" if the project config fails to parse, so later paths become relative, e.g.
		// "/config/c3p0-config.properties" on Unix.
		String hrpHome = initConfigParameter();
		// Must follow initConfigParameter, because TestConnect builds its path from HRP_HOME and
		// fills the fields that checkReportDataConnect compares.
		boolean isConn = testDataBase();
		// When false, none of the data source, monitor, cache or map set-up below runs.
		if(isConn){
			try {
				// A failure here is only logged, and start-up continues into the monitors.
				DBUtil.getInstance().createHrpDs();
			} catch (BaseBllException e) {
				HLogger.error(e);
			}
			//初始化SQL监控
			initMonitor(hrpHome);
			String databaseType = CommonUtil.getDatabase();
			// On MySQL the UI, system-text and Oracle-error caches and the multi-database loading
			// are all skipped.
			if(!"MYSQL".equals(databaseType.trim().toUpperCase())){
				SetUIImg();//取出登录界面背景照片放到缓存中去
				SetSysIni();//取出系统页面背景照片放到缓存中去
				SetOraError();//取oracle错误信息
				initDataBase();
			}
			//存放在线用户对象
			Application.add("onLineUser", new HrpHashMap<String,HrpUser>());
			
			/** 初始化锁 */
			Map<String, CollectDataLock> LOCKS = new HashMap<String, CollectDataLock>();
			// Stored as a servlet context attribute rather than through Application.add like
			// onLineUser.
			setApplicationAttribute("LOCKS", LOCKS);
		}else{
			//标识数据库不能链接
			Application.add("HrpIsConnected",false);
		}
		// Runs whether or not the database was reachable.
		InitSystemPath();
	}
	/**
	 * 初始化数据库连接
	 */
	private void initDataBase(){
		// Both loads share one try, so a failure in loadingAllConn also skips loadingReadDbUrl.
		try {
			//用于多数据库的查询
			HrpDBManage.getInstance().loadingAllConn();
			//用于分库查询
			HrpDBManage.getInstance().loadingReadDbUrl();
		} catch (BaseBllException e) {
			HLogger.error("初始化数据库信息失败!",e);
		}
	}
	
	/**
	 * 初始化SQL、Access监控配置信息,启动SQL、Access监控日志记录线程
	 * @param hrpHome
	 */
	private void initMonitor(String hrpHome){
		// "Y" starts a local background thread and "M" routes through the message queue. Any other
		// value, including null, starts nothing for that monitor.
		String SQL_MONITOR_SWITCH = SystemParams.getParamaValue("SQL_MONITOR_SWITCH");
		String accessMonitorSwitch = SystemParams.getParamaValue("ACCESS_MONITOR_SWITCH");
		// 启动后台sql执行监控线程
		if ("Y".equalsIgnoreCase(SQL_MONITOR_SWITCH)) {
			try {
				// 启动消息队列
				SQLMonitorQueue.getInstance();
				
				// 启动
				HLogger.info("启动后台SQL执行监控线程！");
				SQLMonitorThread sqlMonitor = new SQLMonitorThread();
				Thread thread = new Thread(sqlMonitor);
				thread.start();
			} catch (Exception e) {
				// Failure is logged at info level and not rethrown, so init goes on.
				HLogger.info("启动后台SQL执行监控线程失败！" + e);
			}
		}
		//启动消息队列
		if("M".equals(SQL_MONITOR_SWITCH) || "M".equals(accessMonitorSwitch)){
			HLogger.info("RabbitMQ","启动消息队列！");
			try{
				// e.g. hrpHome "/hrp" gives "/hrp/config/rabbitmq-config.properties".
				String mqConfigFile = new StringBuilder(hrpHome).append(File.separatorChar).append("config").append(File.separatorChar).append(MQ_CONFIG_FILE).toString();
				MQUtil.getInstance().setConnectionFactoryConfig(mqConfigFile);
				// The connection factory must be configured before the consumer container starts.
				MQUtil.getInstance().startConsumerContainer();
			}catch(Exception e){
				HLogger.error("RabbitMQ","读取消息队列配置文件rabbitmq-config.properties失败！" + e.getMessage());
			}
			HLogger.info("RabbitMQ","启动消息队列成功！");
		}
		
		// 启动后台OP访问记录线程
		if ("Y".equals(accessMonitorSwitch)) {
			try {
				HLogger.info("启动后台OP访问记录线程！");
				AccessRecordThread recordThread = new AccessRecordThread();
				Thread thread = new Thread(recordThread);
				thread.start();
			} catch (Exception e) {
				HLogger.error("启动后台OP访问记录线程失败！",e);
			}
		}
	}
	
	
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String initConfigParameter(){
		String hrpHome = "";
		try {
			//读取项目配置参数
			ProjectConfigParse systemParams = new ProjectConfigParse();
			HashMap map = systemParams.parse();
			
			// A missing PROJECTHOME key throws NullPointerException, which the DocumentException
			// catch below does not handle, so it propagates out of init.
			hrpHome = map.get("PROJECTHOME").toString();
			setApplicationAttribute("HRP_HOME",hrpHome);
			
			//初始化sys-config.xml 中的参数
			String sysConfigPath = new StringBuilder(hrpHome).append(File.separatorChar).append("config").append(File.separatorChar).append("sys-config.xml").toString();
			Map<String, String> sysConfig = XMLUtil.readXmlKV(sysConfigPath);
			setApplicationAttribute("HRP_PARAMS", sysConfig);//定义到 Application
	
			String logFile = new StringBuilder(hrpHome).append(File.separatorChar).append("config").append(File.separatorChar).append(LOGCONFIGFILE).toString();
			LogConfig logConfig = LogConfig.createLogConfig();
			Properties properties = new Properties();
			// try-with-resources closes the stream. Any read or load failure falls back to the
			// default log configuration under hrpHome.
			try(InputStream logIn = new FileInputStream(logFile)){
				properties.load(logIn);
				logConfig.setProperties(properties);
			}catch(Exception e){
				//读log4j配置文件失败
				logConfig.initDefaultConfig(hrpHome);
			}
            
			// Resetting after the configuration is set means the two loggers and the start message
			// use the new settings.
			HLogger.reset();
			HLogger.initLogger("STDOUT", "INFO", "");
			HLogger.initLogger("R", "INFO", "");
			
			HLogger.info("HrpSystemInit Start!");
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return hrpHome;
	}
	/**
	 * 测试数据库的链接信息,并校验报表系统数据源配置是否一致
	 * @return
	 */
	private boolean testDataBase(){
		// Returns true only when a connection opens and datasource.xml matches it. A
		// BaseBllException is logged and yields false.
		boolean result = false;
		try {
			boolean isConnet = TestConnect();
			if(isConnet){
				result = checkReportDataConnect();
			}
		} catch (BaseBllException e) {
			HLogger.error("测试连接数据库出现异常",e);
		}
		return result;
	}
	@Override
	public void destroy() {
		//关闭消息队列
		MQUtil.getInstance().stopConsumerContainer();
		MQUtil.getInstance().closeConnection();
	}
	/**
	 * 初始化应用
	 */
	public void initApplication(){
		// Shared static reference through which Application reaches this servlet context.
		Application.servletContext = getServletContext();
	}
	/**
	 * 存入属性。
	 * @param name
	 * @param value
	 */
	public void setApplicationAttribute(String name,Object value)
	{
		this.getServletContext().setAttribute(name,value);
	}
	/**
	 * 取出属性。
	 * @param name
	 */
	public Object getApplicationAttribute(String name)
	{
		return this.getServletContext().getAttribute(name);
	}
	
	private void InitSystemPath(){
		try{
		    // The root already ends with a separator, as set in init.
		    String basePath = SystemResource.GetAppPath();// 得到HRP系统的根目录
				basePath += "Resources" + File.separator + "Images" + File.separator + "Upload";
				createFile(basePath);
		  }catch(Exception e){
			  // The error is only logged, and init returns normally.
			  HLogger.Error("创建系统资源目录错误，系统不能正常运行，请参照web.configd的<appSettings>的HRPResources进行配置，\r详细异常信息为："+e.getMessage()+"\r系统退出！");
			  HLogger.Error(e);
		  }
	}
	
	/**
	 * For each setting key it asks SystemUISetingBll for a value, substitutes a default when
	 * empty, and publishes the result with Application.add. The other-database handle is null
	 * here.
	 */
	private void SetUIImg(){
		try {
			IDataBase hrpDb = DBFactory.CreateHrpDB();
			IDataBase hisDb = DBFactory.CreateHisDB();
			IDataBase fDb = DBFactory.CreateFinanceDB();
			IDataBase oDb = null;
			AbstractDataBase hrpDB = (AbstractDataBase)hrpDb;
			// The connection is opened for each call and no transaction is used.
			hrpDB.NeedOpen(true);
			hrpDB.NeedTransaction(false);

			// No session exists at start-up, so a user named applicationStart is supplied to the
			// BLL.
			hrpDB.hrpUser = new HrpUser();
			hrpDB.hrpUser.setLoginName("applicationStart");
			hrpDB.hrpUser.setUserName("applicationStart");
			
			BLLContainer bllContainer = new BLLContainer(hrpDb,hisDb,fDb,oDb);
			bllContainer.moduleName = "设置系统UI图片";

			SystemUISetingBll bll = new SystemUISetingBll();
			bll.setHrpDB(hrpDB);
			bll.setHrpUser(hrpDB.hrpUser);
			
			String defaultImage = "Resources/Images/Default/DefaultBackground.jpg";
			//登录页面背景图片
			bll.getAttrParams().put("no", "LOGIN_BACKGROUND_IMAGE");
			// If DoProcess returns null, toString throws and the catch ends the method, leaving
			// this and every later key unset.
			String lbi = bllContainer.DoProcess(bll, "DoQueryUrlByNo").toString();
			lbi = DotNetToJavaStringHelper.isNullOrEmpty(lbi)?defaultImage:lbi;
			Application.add("LOGIN_BACKGROUND_IMAGE", lbi);
			//主页面背景图片
			bll.getAttrParams().put("no", "MAIN_BACKGROUND_IMAGE");			
			String mbi = bllContainer.DoProcess(bll, "DoQueryUrlByNo").toString();
			mbi = DotNetToJavaStringHelper.isNullOrEmpty(mbi)?defaultImage:mbi;
			Application.add("MAIN_BACKGROUND_IMAGE", mbi);
			//顶部布局背景图片
			bll.getAttrParams().put("no", "LAYOUT_TOP_BACKGROUND_IMAGE");
			String lti = bllContainer.DoProcess(bll, "DoQueryUrlByNo").toString();
			lti = DotNetToJavaStringHelper.isNullOrEmpty(lti)?defaultImage:lti;
			Application.add("LAYOUT_TOP_BACKGROUND_IMAGE", lti);
			//子主页面背景图片
			bll.getAttrParams().put("no", "SUB_MAIN_BACKGROUND_IMAGE");			
			String sbi = bllContainer.DoProcess(bll, "DoQueryUrlByNo").toString();
			sbi = DotNetToJavaStringHelper.isNullOrEmpty(sbi)?defaultImage:sbi;
			Application.add("SUB_MAIN_BACKGROUND_IMAGE", sbi);
			//sys_layout_style
			bll.getAttrParams().put("no", "SYS_LAYOUT_STYLE");			
		    // This key uses DoQueryValueByNo, and its default is
		    // SystemResource.DEFAULT_STYLE_CONFIG rather than an image.
		    String gbi = bllContainer.DoProcess(bll, "DoQueryValueByNo").toString();
			gbi = DotNetToJavaStringHelper.isNullOrEmpty(gbi)?SystemResource.DEFAULT_STYLE_CONFIG:gbi;
			Application.add("SYS_LAYOUT_STYLE", gbi);
		
		} catch (Exception e) {
			HLogger.Error("初始化失败:"+e.getMessage());
			HLogger.Error(e);
		}		
	}
	private void SetSysIni(){
		try {
			IDataBase hrpDb = DBFactory.CreateHrpDB();
			IDataBase hisDb = DBFactory.CreateHrpDB();
			IDataBase fDb = DBFactory.CreateHrpDB();
			IDataBase oDb = DBFactory.CreateHrpDB();
			AbstractDataBase hrpDB = (AbstractDataBase)hrpDb;
			hrpDB.NeedOpen(true);
			hrpDB.NeedTransaction(false);

			hrpDB.hrpUser = new HrpUser();
			hrpDB.hrpUser.setLoginName("applicationStart");
			hrpDB.hrpUser.setUserName("applicationStart");
			
			BLLContainer bllContainer = new BLLContainer(hrpDb,hisDb,fDb,oDb);
			bllContainer.moduleName = "设置系统个性化";

			SystemUISetingBll bll = new SystemUISetingBll();
			bll.setHrpDB(hrpDB);
			bll.setHrpUser(hrpDB.hrpUser);
			
			String defaultLogo="Resources/Images/main/his_logo.png";
			String defaultContent=" 欢迎使用示例HRP，技术支持电话：400-000-0000 ";
			String defaultCopyright="Copyright2013 示例科技";
			//SYS_MAIN_COMMENTS
			bll.getAttrParams().put("no", "SYS_MAIN_COMMENTS");
			String lbi = bllContainer.DoProcess(bll, "DoQueryValueByNo").toString();
			lbi = DotNetToJavaStringHelper.isNullOrEmpty(lbi)?defaultContent:lbi;
			Application.add("SYS_MAIN_COMMENTS", lbi);
			//SYS_COPYRIGHT_COMMENTS
			bll.getAttrParams().put("no", "SYS_COPYRIGHT_COMMENTS");			
			String mbi = bllContainer.DoProcess(bll, "DoQueryValueByNo").toString();
			mbi = DotNetToJavaStringHelper.isNullOrEmpty(mbi)?defaultCopyright:mbi;
			Application.add("SYS_COPYRIGHT_COMMENTS", mbi);
			//SYS_MAIN_LOGO_PATH
			bll.getAttrParams().put("no", "SYS_MAIN_LOGO_PATH");
			String lti = bllContainer.DoProcess(bll, "DoQueryValueByNo").toString();
			lti = DotNetToJavaStringHelper.isNullOrEmpty(lti)?defaultLogo:lti;
			Application.add("SYS_MAIN_LOGO_PATH", lti);
		
		} catch (Exception e) {
			HLogger.Error("GLobal初始化失败:"+e.getMessage());
			HLogger.Error(e);
		}		
	}
	/**
	 * Fetches the Oracle error map through HrpDBInitSetBll and stores it with setOraErrMap on the
	 * container. Failures are logged only.
	 */
	private void SetOraError(){
		try {
			IDataBase hrpDb = DBFactory.CreateHrpDB();
			IDataBase hisDb = DBFactory.CreateHrpDB();
			IDataBase fDb = DBFactory.CreateHrpDB();
			IDataBase oDb = DBFactory.CreateHrpDB();
			AbstractDataBase hrpDB = (AbstractDataBase)hrpDb;
			hrpDB.NeedOpen(true);
			hrpDB.NeedTransaction(false);

			hrpDB.hrpUser = new HrpUser();
			hrpDB.hrpUser.setLoginName("applicationStart");
			hrpDB.hrpUser.setUserName("applicationStart");
			
			BLLContainer bllContainer = new BLLContainer(hrpDb,hisDb,fDb,oDb);
			bllContainer.moduleName = "设置ORA信息";
			HrpDBInitSetBll bll = new HrpDBInitSetBll();
			bll.setHrpDB(hrpDB);
			bll.setHrpUser(hrpDB.hrpUser);
			
			HashMap<String, String>oraMap = new HashMap<String, String>();
	
			// The empty map created above is replaced by the returned object. A result that is not
			// a HashMap throws ClassCastException, which the catch below logs.
			oraMap = (HashMap)bllContainer.DoProcess(bll, "getOraError");
			
			bllContainer.setOraErrMap(oraMap);
		
		} catch (Exception e) {
			HLogger.Error("GLobal初始化失败:"+e.getMessage());
			HLogger.Error(e);
		}		
	}
	
	/**
	 * mkdir creates only the last path segment, so Resources/Images must already exist under the
	 * root.
	 */
	private void createFile(String basePath){
		// 查看该目录是否存在
		File file = new File(basePath);
		if (!file.exists()){
			file.mkdir();
		}	
	}
	
	/**
	 * TestConnect fills these fields and checkReportDataConnect compares against them, so the two
	 * must run in that order.
	 */
	private boolean result=false;
	private String driverClass="";
	private String jdbcUrl="";
	private String user="";
	private String password="";
	private Connection conn = null;
	
	/**
	 * 测试链接数据库
	 */
	private boolean TestConnect(){
		try{
			//加载配置文件
			Properties props = new Properties();
			// Loads c3p0-config.properties from HRP_HOME/config and publishes the whole Properties
			// object as "c3p0".
			InputStream in = new FileInputStream(""+Application.get("HRP_HOME")+ File.separatorChar+"config"+(File.separatorChar)+this.DATASOURCECONFIGFILE);			
			props.load(in);
			Application.add("c3p0",props);
			in.close();
			
			driverClass=props.getProperty("driverClass");
			jdbcUrl=props.getProperty("jdbcUrl");
			user=props.getProperty("user");
			// The field holds the decrypted password, which is the form checkReportDataConnect
			// compares with the XML.
			password=MD5Pass.DecryptString(props.getProperty("password")); // 密码解密
			Application.add("database", props.getProperty("database"));

			Class.forName(driverClass);
			// Up to two attempts, stopping at the first non-null connection. e.g. if the first
			// attempt throws SQLException and the second connects, result becomes true at i=2.
			for (int i = 1; (!result)&&(i<=2); i++) {
				try{						
					conn = DriverManager.getConnection(jdbcUrl,user,password);
					if(conn!=null){
						result = true;;
						break;
					}
				}catch(SQLException e){
					HLogger.error(e);
				}finally{
					// Logs the attempt number and the current result on every iteration, including
					// the successful one.
					HLogger.Info("尝试链接数据库，第"+i+"次,"+result);
 				}
			}						
		}catch(Exception e){
			HLogger.error(e);
		}finally 
		{
			// The connection only proves reachability and is closed here on every path.
			try{
				if(conn != null) {
					conn.close();
				}
			}
			catch (Exception e) 
			{
				HLogger.error(e);
			}
		}
		return result;
	}
	
	/**
	 * 校验链接报表系统数据库是否存在
	 * @return
	 * @throws BaseBllException
	 */
	private boolean checkReportDataConnect() throws BaseBllException{
		// This local shadows the field of the same name, which TestConnect set.
		boolean result = false;
		try {
			String path = SystemResource.GetAppPath();
			// Appends "/" rather than File.separator. The path is then e.g.
			// "/opt/app/WEB-INF/resources/datasource.xml".
			if(!path.endsWith("/")){
				path = path + "/";
			}
			path = path + "WEB-INF/resources/datasource.xml";
			File xmlFile = new File(path);
			// 创建SAXReader对象
			SAXReader saxReader = new SAXReader();
			// 禁止解析外部实体
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Both external entity features are turned off before the file is read.
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 读取文件 转换成Document
			Document doc = saxReader.read(xmlFile);
			// 获取根节点元素对象
			Element rootEle = doc.getRootElement();
			String xmlJdbcUrl ="";
			String xmlUser ="";
			String xmlPassword = "";
			// Walks root > ConnectionMap > Connection > JDBCDatabaseAttr. If several match, the
			// last one's values win.
			for (Iterator iterator = rootEle.elementIterator(); iterator.hasNext();) {
				Element ele = (Element) iterator.next();
				if(ele.getName().equals("ConnectionMap")){
					for (Iterator cIterator = ele.elementIterator(); cIterator.hasNext();) {
						Element node = (Element) cIterator.next();
						if(node.getName().equals("Connection")){
							// The name match ignores case. A Connection without a name attribute
							// throws NullPointerException, which the catch turns into false.
							if(node.attribute("name").getValue().toLowerCase().equals("hrp")){
								for(Iterator iter = node.elementIterator();iter.hasNext();){
									Element leafEle = (Element) iter.next();
									if(leafEle.getName().equals("JDBCDatabaseAttr")){
										xmlJdbcUrl = leafEle.attribute("url").getValue();
										xmlUser = leafEle.attribute("user").getValue();
										xmlPassword = leafEle.attribute("password").getValue();
									}
								}
							}
						}
					}
				}
			}
			// All three values must equal the c3p0 ones exactly. If no matching element is found
			// they stay "" and the check fails unless the c3p0 values are also empty.
			if(jdbcUrl.equals(xmlJdbcUrl) && user.equals(xmlUser) && password.equals(xmlPassword)){
				result = true;
			}
		} catch (Exception e) {
			HLogger.error(e);
		}
		return result;
	}
}
